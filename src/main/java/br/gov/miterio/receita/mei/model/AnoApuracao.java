/*
 * Parcelable holder of one MesesExtratoEN value per month plus the year, so it can travel between
 * Android components inside a Bundle or Intent. writeToParcel and the Parcel constructor form a
 * pair: the parcel stores janeiro through dezembro and then ano, and reading must consume values
 * in exactly that sequence. CREATOR is the hook Android calls to rebuild single instances and
 * arrays from a parcel.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import br.gov.miterio.receita.mei.model.ws.MesesExtratoEN;

public class AnoApuracao implements Parcelable {
    public static final Parcelable.Creator<AnoApuracao> CREATOR = new Parcelable.Creator<AnoApuracao>() {
        @Override
        public AnoApuracao createFromParcel(Parcel parcel) {
            return new AnoApuracao(parcel);
        }

        @Override
        public AnoApuracao[] newArray(int size) {
            return new AnoApuracao[size];
        }
    };
    public MesesExtratoEN abril;
    public int ano;
    public MesesExtratoEN agosto;
    public MesesExtratoEN dezembro;
    public MesesExtratoEN fevereiro;
    public MesesExtratoEN janeiro;
    public MesesExtratoEN julho;
    public MesesExtratoEN junho;
    public MesesExtratoEN maio;
    public MesesExtratoEN marco;
    public MesesExtratoEN novembro;
    public MesesExtratoEN outubro;
    public MesesExtratoEN setembro;

    /**
     * Leaves every month null and ano at 0 until the public fields are assigned directly.
     */
    public AnoApuracao() {
    }

    /**
     * Reads in calendar order, not field declaration order, where abril comes first. Swapping two
     * of these lines would silently put one month's data into another. readValue uses this class's
     * loader to resolve the stored type of each month, and a month written as null comes back as
     * null.
     */
    public AnoApuracao(Parcel in) {
        this.janeiro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.fevereiro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.marco = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.abril = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.maio = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.junho = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.julho = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.agosto = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.setembro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.outubro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.novembro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.dezembro = (MesesExtratoEN) in.readValue(getClass().getClassLoader());
        this.ano = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.janeiro);
        dest.writeValue(this.fevereiro);
        dest.writeValue(this.marco);
        dest.writeValue(this.abril);
        dest.writeValue(this.maio);
        dest.writeValue(this.junho);
        dest.writeValue(this.julho);
        dest.writeValue(this.agosto);
        dest.writeValue(this.setembro);
        dest.writeValue(this.outubro);
        dest.writeValue(this.novembro);
        dest.writeValue(this.dezembro);
        // ano is written last as a primitive int, so it must also be read last, after all twelve
        // months.
        dest.writeInt(this.ano);
    }
}
