/*
 * Parcelable record holding codigoCNAE, descricao, a principal flag, a status and an _id.
 * writeToParcel writes _id, codigoCNAE, descricao, principal and status in that order, and the
 * Parcel constructor reads them in the same sequence, so both must change together. CREATOR lets
 * Android rebuild instances and arrays of them from a parcel.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtividadeEconomica implements Parcelable {
    public static final Parcelable.Creator<AtividadeEconomica> CREATOR = new Parcelable.Creator<AtividadeEconomica>() {
        @Override
        public AtividadeEconomica createFromParcel(Parcel source) {
            return new AtividadeEconomica(source);
        }

        @Override
        public AtividadeEconomica[] newArray(int size) {
            return new AtividadeEconomica[size];
        }
    };

    public long _id;
    public String codigoCNAE;
    public String descricao;
    public boolean principal;
    public int status;

    public AtividadeEconomica() {
    }

    /**
     * Sets every field directly; nothing checks the codigoCNAE format or the status range.
     */
    public AtividadeEconomica(long _id, String codigoCNAE, String descricao, boolean principal, int status) {
        this._id = _id;
        this.codigoCNAE = codigoCNAE;
        this.descricao = descricao;
        this.principal = principal;
        this.status = status;
    }

    public AtividadeEconomica(Parcel in) {
        this._id = in.readLong();
        this.codigoCNAE = in.readString();
        this.descricao = in.readString();
        // principal travels as a byte, and any nonzero byte reads back as true, matching the 1 or
        // 0 written in writeToParcel.
        this.principal = in.readByte() != 0;
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "AtividadeEconomica{_id=" + this._id + ", codigoCNAE='" + this.codigoCNAE + "', descricao='" + this.descricao + "', principal=" + this.principal + ", status=" + this.status + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._id);
        dest.writeString(this.codigoCNAE);
        dest.writeString(this.descricao);
        dest.writeByte(this.principal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }
}
