/*
 * Parcelable pairing an optional anoCalendario year with a message string. writeToParcel and the
 * Parcel constructor must keep the same order: year first, then message.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnoCalendario implements Parcelable {
    public static final Parcelable.Creator<AnoCalendario> CREATOR = new Parcelable.Creator<AnoCalendario>() {
        @Override
        public AnoCalendario createFromParcel(Parcel source) {
            return new AnoCalendario(source);
        }

        @Override
        public AnoCalendario[] newArray(int size) {
            return new AnoCalendario[size];
        }
    };
    public Integer anoCalendario;
    public String mensagemBloqueioDasnsimeiNaoEntregue;

    public AnoCalendario() {
    }

    public AnoCalendario(Integer anoCalendario, String mensagemBloqueioDasnsimeiNaoEntregue) {
        this.anoCalendario = anoCalendario;
        this.mensagemBloqueioDasnsimeiNaoEntregue = mensagemBloqueioDasnsimeiNaoEntregue;
    }

    public AnoCalendario(Parcel in) {
        // The year is an Integer written with writeValue, so a null year round-trips as null
        // instead of failing the way a primitive readInt would.
        this.anoCalendario = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mensagemBloqueioDasnsimeiNaoEntregue = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same order as the Parcel constructor. writeString accepts a null message, and
        // readString returns it as null.
        dest.writeValue(this.anoCalendario);
        dest.writeString(this.mensagemBloqueioDasnsimeiNaoEntregue);
    }

    @Override
    public String toString() {
        return "AnoCalendario{anoCalendario=" + this.anoCalendario + ", mensagemBloqueioDasnsimeiNaoEntregue='" + this.mensagemBloqueioDasnsimeiNaoEntregue + "'}";
    }
}
