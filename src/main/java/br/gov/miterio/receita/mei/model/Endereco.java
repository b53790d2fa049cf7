/*
 * Holds seven text fields plus a long _id and an int status, passes them between Android
 * components as a Parcelable, and builds a single-line text with obterEnderecoMapa. The Parcel
 * constructor and writeToParcel must list the fields in the same order for the round trip to work.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Endereco implements Parcelable {

    public long _id;

    public String logradouro;

    public String cep;

    public String municipio;

    public String numero;

    public String complemento;

    public String bairro;

    public String uf;

    public int status;

    public Endereco() {}

    public Endereco(long _id, String logradouro, String cep, String municipio, String numero, String complemento, String bairro, String uf, int status) {
        this._id = _id;
        this.logradouro = logradouro;
        this.cep = cep;
        this.municipio = municipio;
        this.numero = numero;
        this.complemento = complemento;
        this.bairro = bairro;
        this.uf = uf;
        this.status = status;
    }

    /**
     * Sets only _id, leaving every text field null and status 0.
     */
    public Endereco(long _id){
        this._id = _id;
    }

    /**
     * Reads in the order writeToParcel writes: _id, the seven strings from logradouro to uf, then
     * status.
     */
    public Endereco(Parcel in) {
        _id = in.readLong();
        logradouro = in.readString();
        cep = in.readString();
        municipio = in.readString();
        numero = in.readString();
        complemento = in.readString();
        bairro = in.readString();
        uf = in.readString();
        status = in.readInt();
    }

    /**
     * Joins fields into one line: logradouro, then ", numero", " - bairro", ", municipio" and " -
     * uf". numero, bairro and uf are skipped when null or empty. logradouro and municipio are
     * always appended, so a null one shows as the text null. With values L, N, empty bairro, M and
     * U the result is "L, N, M - U". cep and complemento are not used.
     */
    public String obterEnderecoMapa() {
        StringBuilder endereco = new StringBuilder();
        endereco.append(logradouro);
        if (!TextUtils.isEmpty(numero)) {
            endereco.append(", " + numero);
        }

        if (!TextUtils.isEmpty(bairro)) {
            endereco.append(" - " + bairro);
        }

        endereco.append(", " + municipio);

        if (!TextUtils.isEmpty(uf)) {
            endereco.append(" - " + uf);
        }

        return endereco.toString();
    }

    @Override
    public String toString() {
        return "Endereco{" +
                "_id=" + _id +
                ", logradouro='" + logradouro + '\'' +
                ", cep='" + cep + '\'' +
                ", municipio='" + municipio + '\'' +
                ", numero='" + numero + '\'' +
                ", complemento='" + complemento + '\'' +
                ", bairro='" + bairro + '\'' +
                ", uf='" + uf + '\'' +
                ", status=" + status +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must stay identical to the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(logradouro);
        dest.writeString(cep);
        dest.writeString(municipio);
        dest.writeString(numero);
        dest.writeString(complemento);
        dest.writeString(bairro);
        dest.writeString(uf);
        dest.writeInt(status);
    }

    /**
     * Android finds this public static field by name when recreating Endereco objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<Endereco> CREATOR
            = new Parcelable.Creator<Endereco>() {
            public Endereco createFromParcel(Parcel in) {
                return new Endereco(in);
            }

        public Endereco[] newArray(int size) {
            return new Endereco[size];
        }
    };
}
