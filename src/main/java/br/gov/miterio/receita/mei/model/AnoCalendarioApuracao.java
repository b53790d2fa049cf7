/*
 * Parcelable record of a year, its cnpj, a status, an _id and a list of MesApuracao. Fields are
 * flattened in the order _id, ano, cnpj, mesesApurados, status, and the Parcel constructor reads
 * them back in that same order.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnoCalendarioApuracao implements Parcelable {
    public static final Parcelable.Creator<AnoCalendarioApuracao> CREATOR = new Parcelable.Creator<AnoCalendarioApuracao>() {
        @Override
        public AnoCalendarioApuracao createFromParcel(Parcel source) {
            return new AnoCalendarioApuracao(source);
        }

        @Override
        public AnoCalendarioApuracao[] newArray(int size) {
            return new AnoCalendarioApuracao[size];
        }
    };
    public int ano;
    public String cnpj;
    public List<MesApuracao> mesesApurados;
    public int status;
    public long _id;

    public AnoCalendarioApuracao() {
    }

    /**
     * Leaves cnpj and mesesApurados null. writeTypedList writes a null list as length -1, and
     * createTypedArrayList turns that back into null.
     */
    public AnoCalendarioApuracao(long _id, int ano, int status) {
        this._id = _id;
        this.ano = ano;
        this.status = status;
    }

    public AnoCalendarioApuracao(Parcel in) {
        this._id = in.readLong();
        this.ano = in.readInt();
        this.cnpj = in.readString();
        // Each element is rebuilt through MesApuracao.CREATOR, so MesApuracao must remain
        // Parcelable.
        this.mesesApurados = in.createTypedArrayList(MesApuracao.CREATOR);
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // cnpj is left out of this text, even though it is parceled.
        return "AnoCalendarioApuracao{_id=" + this._id + ", ano=" + this.ano + ", mesesApurados=" + this.mesesApurados + ", status=" + this.status + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeInt(this.ano);
        dest.writeString(this.cnpj);
        dest.writeTypedList(this.mesesApurados);
        dest.writeInt(this.status);
    }
}
