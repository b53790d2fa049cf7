/*
 * Models an OpcaoDebAuto record as Gson reads it, with DomicilioBancario, EspecieDebAuto, Optante,
 * Usuario and phone data, and makes it a Parcelable. Nested objects go through the parcel as
 * Serializable. Nullable Integer and BigInteger fields are written as strings so that a null value
 * survives the round trip. The Parcel constructor must read in exactly the order writeToParcel
 * writes. The return code and message fields inherited from AppMeiDados are printed by toString
 * but are not parceled.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import br.gov.miterio.receita.mei.model.ws.AppMeiDados;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.Date;

public class OpcaoDebAuto extends AppMeiDados implements Parcelable {

    public static final String DEBAUTO = "debauto_parcelable";

    /**
     * Private and exposed only through getDataInicio; it is filled by Gson reflection or by the
     * Parcel constructor.
     */
    private Date dataInicio;
    public Integer dddTelefone;
    /**
     * The JSON keys for the nested objects carry a Bean suffix, so renaming a field here does not
     * change the key Gson reads.
     */
    @SerializedName("domicilioBancarioBean")
    public DomicilioBancario domicilioBancario;
    @SerializedName("especieDebAutoBean")
    public EspecieDebAuto especieDebAuto;
    public BigInteger id;
    public boolean inTitularConta;
    public String nrCPFResponsavel;
    public BigInteger nrReferencia;
    public Integer nrTelefone;
    @SerializedName("optanteBean")
    public Optante optante;
    public Integer status;
    @SerializedName("usuarioBean")
    public Usuario usuario;

    public OpcaoDebAuto() {
    }

    public OpcaoDebAuto(Parcel in) {
        this.dataInicio = (Date) in.readSerializable();
        String aux = in.readString();
        // A null string means the field was null when written, so the field stays null instead of
        // reaching parseInt.
        if (aux != null) this.dddTelefone = Integer.parseInt(aux);
        this.domicilioBancario = (DomicilioBancario) in.readSerializable();
        this.especieDebAuto = (EspecieDebAuto) in.readSerializable();
        aux = in.readString();
        if (aux != null) this.id = new BigInteger(aux);
        // The boolean travels as one byte, and any nonzero value reads as true.
        this.inTitularConta = in.readByte() != 0;
        this.nrCPFResponsavel = in.readString();
        aux = in.readString();
        if (aux != null) this.nrReferencia = new BigInteger(aux);
        aux = in.readString();
        if (aux != null) this.nrTelefone = Integer.parseInt(aux);
        this.optante = (Optante) in.readSerializable();
        // status is read as a plain int, so a restored object always has a non-null status.
        this.status = in.readInt();
        this.usuario = (Usuario) in.readSerializable();
    }

    public static final Creator<OpcaoDebAuto> CREATOR = new Creator<OpcaoDebAuto>() {
        @Override
        public OpcaoDebAuto createFromParcel(Parcel in) {
            return new OpcaoDebAuto(in);
        }

        @Override
        public OpcaoDebAuto[] newArray(int size) {
            return new OpcaoDebAuto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int flags) {
        parcel.writeSerializable(this.dataInicio);
        parcel.writeString(this.dddTelefone != null ? this.dddTelefone.toString() : null);
        parcel.writeSerializable(this.domicilioBancario);
        parcel.writeSerializable(this.especieDebAuto);
        parcel.writeString(this.id != null ? this.id.toString() : null);
        parcel.writeByte(this.inTitularConta ? (byte) 1 : 0);
        parcel.writeString(this.nrCPFResponsavel);
        parcel.writeString(this.nrReferencia != null ? this.nrReferencia.toString() : null);
        parcel.writeString(this.nrTelefone != null ? this.nrTelefone.toString() : null);
        parcel.writeSerializable(this.optante);
        parcel.writeInt(this.status);
        parcel.writeSerializable(this.usuario);
    }

    /**
     * Inherited hook left empty, so this type copies nothing from a PessoaJuridicaCadastro.
     */
    @Override
    public void dePara(PessoaJuridicaCadastro pj) {
    }

    /**
     * Joins the DDD and the number with no separator, so 61 and 12345678 give "6112345678";
     * returns null if either part is missing.
     */
    public String getTelefone() {
        String telefone = null;
        if (this.dddTelefone != null && this.nrTelefone != null){
            telefone = "" + this.dddTelefone + this.nrTelefone;
        }

        return telefone;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that changes it changes this object;
     * returns null when unset.
     */
    public Date getDataInicio() {
        Date data = null;
        if (this.dataInicio != null) {
            data = this.dataInicio;
        }
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return "OpcaoDebAuto{" +
                "dataInicio=" + dataInicio +
                ", dddTelefone=" + dddTelefone +
                ", domicilioBancario=" + domicilioBancario +
                ", especieDebAuto=" + especieDebAuto +
                ", id=" + id +
                ", inTitularConta=" + inTitularConta +
                ", nrCPFResponsavel='" + nrCPFResponsavel + '\'' +
                ", nrReferencia=" + nrReferencia +
                ", nrTelefone=" + nrTelefone +
                ", optante=" + optante +
                ", status=" + status +
                ", usuario=" + usuario +
                ", codigoMensagemRetorno='" + codigoMensagemRetorno + '\'' +
                ", textoMensagemRetorno='" + textoMensagemRetorno + '\'' +
                ", codigoRetorno='" + codigoRetorno + '\'' +
                ", mensagemRetorno='" + mensagemRetorno + '\'' +
                '}';
    }
}
