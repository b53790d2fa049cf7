/*
 * Status text and optional colour code from a Gson-parsed extract, made Parcelable so the object
 * can travel between Android components. writeToParcel and the Parcel constructor must keep the
 * same order: the text first, then a presence byte, then the colour only when present.
 */
package br.gov.miterio.receita.mei.model.ws;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SituacaoExtratoEN implements Parcelable {
    @SerializedName("Texto")
    public String texto;
    @SerializedName("CodigoCor")
    public Integer codigoCor;

    /**
     * Leaves texto null; only the colour is set.
     */
    public SituacaoExtratoEN(Integer codigoCor) {
        this.codigoCor = codigoCor;
    }

    public SituacaoExtratoEN(Parcel parcel) {
        texto = parcel.readString();
        // Byte 0x00 means no colour, so null survives the round trip. For example, colour 5 is
        // written as 0x01 followed by 5 and reads back as 5.
        codigoCor = parcel.readByte() == 0x00 ? null : parcel.readInt();
    }

    public static final Creator<SituacaoExtratoEN> CREATOR = new Creator<SituacaoExtratoEN>() {
        @Override
        public SituacaoExtratoEN createFromParcel(Parcel in) {
            return new SituacaoExtratoEN(in);
        }

        @Override
        public SituacaoExtratoEN[] newArray(int size) {
            return new SituacaoExtratoEN[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SituacaoExtratoEN{" +
                "texto='" + texto + '\'' +
                ", codigoCor=" + codigoCor +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(texto);
        // Flag de presença lida pelo construtor antes do valor
        if (codigoCor == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(codigoCor);
        }
    }
}
