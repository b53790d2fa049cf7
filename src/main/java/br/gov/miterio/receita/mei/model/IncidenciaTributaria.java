/*
 * Holds BigDecimal amounts, an _id and a status, and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel exchange the fields in one fixed order,
 * sending each BigDecimal through the serializable path.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class IncidenciaTributaria implements Parcelable {

    /**
     * Starts the three component amounts at zero, while valorTotalDevido and aliquotaAplicadaINSS
     * stay null; no total is computed from the parts.
     */
    public IncidenciaTributaria() {
        valorINSS = BigDecimal.ZERO;
        valorICMS = BigDecimal.ZERO;
        valorISS = BigDecimal.ZERO;
    }

    /**
     * Stores each amount as passed, without deriving one from another.
     */
    public IncidenciaTributaria(long _id, BigDecimal valorINSS, BigDecimal valorICMS, BigDecimal valorISS, BigDecimal valorTotalDevido, BigDecimal aliquotaAplicadaINSS, int status) {
        this._id = _id;
        this.valorINSS = valorINSS;
        this.valorICMS = valorICMS;
        this.valorISS = valorISS;
        this.valorTotalDevido = valorTotalDevido;
        this.aliquotaAplicadaINSS = aliquotaAplicadaINSS;
        this.status = status;
    }

    /**
     * Reads _id, the five amounts from valorINSS to aliquotaAplicadaINSS, then status, matching
     * writeToParcel slot by slot.
     */
    public IncidenciaTributaria(Parcel in) {
        _id = in.readLong();
        valorINSS = (BigDecimal) in.readSerializable();
        valorICMS = (BigDecimal) in.readSerializable();
        valorISS = (BigDecimal) in.readSerializable();
        valorTotalDevido = (BigDecimal) in.readSerializable();
        aliquotaAplicadaINSS = (BigDecimal) in.readSerializable();
        status = in.readInt();
    }


    /**
     * Android finds this public static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<IncidenciaTributaria> CREATOR
            = new Parcelable.Creator<IncidenciaTributaria>() {
        public IncidenciaTributaria createFromParcel(Parcel in) {
            return new IncidenciaTributaria(in);
        }

        public IncidenciaTributaria[] newArray(int size) {
            return new IncidenciaTributaria[size];
        }
    };

    public long _id;

    public BigDecimal valorINSS;

    public BigDecimal valorICMS;

    public BigDecimal valorISS;

    public BigDecimal valorTotalDevido;

    public BigDecimal aliquotaAplicadaINSS;

    public int status;

    @Override
    public String toString() {
        return "IncidenciaTributaria{" +
                "_id=" + _id +
                ", valorINSS=" + valorINSS +
                ", valorICMS=" + valorICMS +
                ", valorISS=" + valorISS +
                ", valorTotalDevido=" + valorTotalDevido +
                ", aliquotaAplicadaINSS=" + aliquotaAplicadaINSS +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeSerializable(valorINSS);
        dest.writeSerializable(valorICMS);
        dest.writeSerializable(valorISS);
        dest.writeSerializable(valorTotalDevido);
        dest.writeSerializable(aliquotaAplicadaINSS);
        dest.writeInt(status);
    }
}
