/*
 * One month of a yearly extract. Gson reads it from JSON and it passes between Android components
 * as a Parcelable, so the Parcel constructor and writeToParcel must keep the same field order.
 */
package br.gov.miterio.receita.mei.model.ws;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MesesExtratoEN implements Parcelable {
    @SerializedName("Mes") public String mes;
    @SerializedName("IndicadorBeneficio") public int indicadorBeneficio;
    /**
     * AppMeiExtratoWS.dePara sets this to -1 or 0 when it builds a request.
     */
    @SerializedName("QuotasObrigatoria") public int quotasObrigatoria;
    @SerializedName("Situacao") public List<SituacaoExtratoEN> situacao;

    public MesesExtratoEN (){}

    /**
     * Reads the name, benefit flag, quota flag and situations in exactly the order writeToParcel
     * writes them.
     */
    public MesesExtratoEN(Parcel in) {
        mes = in.readString();
        indicadorBeneficio = in.readInt();
        quotasObrigatoria = in.readInt();
        situacao = in.createTypedArrayList(SituacaoExtratoEN.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mes);
        dest.writeInt(indicadorBeneficio);
        dest.writeInt(quotasObrigatoria);
        // Situations are written through SituacaoExtratoEN's own Parcelable code and read back
        // with its CREATOR.
        dest.writeTypedList(situacao);
    }

    public static final Creator<MesesExtratoEN> CREATOR = new Creator<MesesExtratoEN>() {
        @Override
        public MesesExtratoEN createFromParcel(Parcel in) {
            return new MesesExtratoEN(in);
        }

        @Override
        public MesesExtratoEN[] newArray(int size) {
            return new MesesExtratoEN[size];
        }
    };

    @Override
    public String toString() {
        return "MesesExtratoEN{" +
                "mes='" + mes + '\'' +
                ", indicadorBeneficio=" + indicadorBeneficio +
                ", quotasObrigatoria=" + quotasObrigatoria +
                ", situacao=" + situacao +
                '}';
    }
}
