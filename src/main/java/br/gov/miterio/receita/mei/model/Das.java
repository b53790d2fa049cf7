/*
 * Holds one record of identifiers, texts, BigDecimal amounts and Calendar dates, and passes it
 * between Android components as a Parcelable. Both value constructors receive dates as text, turn
 * slashes into hyphens and a T separator into a space, then convert them through parseData with a
 * fixed pattern. The Parcel constructor and writeToParcel must keep the same field order, because
 * a Parcel is read back strictly in sequence, and CREATOR is how Android rebuilds instances.
 */
package br.gov.miterio.receita.mei.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Das implements Parcelable {

    /**
     * The mesId field stays 0. dataVencimento must not be null, because replace is called on it.
     */
    public Das(long _id, String competencia, String numeroDocumento, String dataVencimento, BigDecimal valorTotal) {
        this._id = _id;
        this.competencia = competencia;
        this.numeroDocumento = numeroDocumento;
        // The replacements turn a value shaped like yyyy/MM/ddTHH:mm:ss into one that matches
        // yyyy-MM-dd HH:mm:ss; an empty string gives a null Calendar.
        this.dataVencimento = parseData(dataVencimento.replace("/", "-").replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        this.valorTotal = valorTotal;
    }

    /**
     * All three date strings must be non-null, since replace is called on each; an empty one
     * leaves its Calendar null.
     */
    public Das(long _id, long mesId, String cnpjId, String cnpj, String razaoSocial, String competencia, String numeroDocumento, String dataVencimento, String dataLimiteAcolhimento, BigDecimal valorPrincipal, BigDecimal valorMulta, BigDecimal valorJuros, BigDecimal valorTotal, String observacao1, String observacao2, String observacao3, String localDocumento, String codigoBarras, String dataHoraGeracao, int status) {
        this._id = _id;
        this.mesId = mesId;
        this.cnpjId = cnpjId;
        this.cnpj = cnpj;
        this.razaoSocial = razaoSocial;
        this.competencia = competencia;
        this.numeroDocumento = numeroDocumento;
        this.dataVencimento = parseData(dataVencimento.replace("/", "-").replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        this.dataLimiteAcolhimento = parseData(dataLimiteAcolhimento.replace("/", "-").replace("T", " "), "yyyy-MM-dd HH:mm:ss");
        this.valorPrincipal = valorPrincipal;
        this.valorMulta = valorMulta;
        this.valorJuros = valorJuros;
        this.valorTotal = valorTotal;
        this.observacao1 = observacao1;
        this.observacao2 = observacao2;
        this.observacao3 = observacao3;
        this.localDocumento = localDocumento;
        this.codigoBarras = codigoBarras;
        // The generation timestamp is read day first (dd-MM-yyyy), unlike the two year-first dates
        // above, so its source text must be in that order after the same slash and T replacement.
        this.dataHoraGeracao = parseData(dataHoraGeracao.replace("/", "-").replace("T", " "), "dd-MM-yyyy HH:mm:ss");
        this.status = status;
    }
    /**
     * Reads fields in exactly the sequence writeToParcel writes them; adding, removing or
     * reordering a field on one side without the other shifts every later read.
     */
    public Das(Parcel in) {
        _id = in.readLong();
        mesId = in.readLong();
        cnpjId = in.readString();
        cnpj = in.readString();
        razaoSocial = in.readString();
        competencia = in.readString();
        numeroDocumento = in.readString();
        dataVencimento = (Calendar) in.readSerializable();
        dataLimiteAcolhimento = (Calendar) in.readSerializable();
        valorPrincipal = (BigDecimal) in.readSerializable();
        valorMulta = (BigDecimal) in.readSerializable();
        valorJuros = (BigDecimal) in.readSerializable();
        valorTotal = (BigDecimal) in.readSerializable();
        observacao1 = in.readString();
        observacao2 = in.readString();
        observacao3 = in.readString();
        localDocumento = in.readString();
        codigoBarras = in.readString();
        dataHoraGeracao = (Calendar) in.readSerializable();
        status = in.readInt();
    }

    /**
     * Calendar and BigDecimal values go through writeSerializable, each in the slot the Parcel
     * constructor reads back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeLong(mesId);
        dest.writeString(cnpjId);
        dest.writeString(cnpj);
        dest.writeString(razaoSocial);
        dest.writeString(competencia);
        dest.writeString(numeroDocumento);
        dest.writeSerializable(dataVencimento);
        dest.writeSerializable(dataLimiteAcolhimento);
        dest.writeSerializable(valorPrincipal);
        dest.writeSerializable(valorMulta);
        dest.writeSerializable(valorJuros);
        dest.writeSerializable(valorTotal);
        dest.writeString(observacao1);
        dest.writeString(observacao2);
        dest.writeString(observacao3);
        dest.writeString(localDocumento);
        dest.writeString(codigoBarras);
        dest.writeSerializable(dataHoraGeracao);
        dest.writeInt(status);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name to recreate Das objects from a Parcel;
     * newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<Das> CREATOR
            = new Parcelable.Creator<Das>() {
        public Das createFromParcel(Parcel in) {
            return new Das(in);
        }

        public Das[] newArray(int size) {
            return new Das[size];
        }
    };

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale. Null or empty text
     * returns null. Otherwise the Calendar starts at the current time from getInstance and is then
     * set to the parsed date; if parsing throws, the stack trace is printed and that current time
     * is returned. parse reads from the start of the text, so characters left over after a match
     * do not make it fail.
     */
    public static Calendar parseData(String data, String formatoData) {
        DateFormat format = new SimpleDateFormat(formatoData);

        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(data)) {
            try {
                calendar.setTime(format.parse(data));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            calendar = null;
        }

        return calendar;
    }

    /**
     * Leaves every field at its Java default: null references and zero numbers.
     */
    public Das() {}

    /**
     * Fields are declared in the same order in which they are parcelled.
     */
    public long _id;
    public long mesId;
    public String cnpjId;
    public String cnpj;
    public String razaoSocial;
    public String competencia;
    public String numeroDocumento;
    public Calendar dataVencimento;
    public Calendar dataLimiteAcolhimento;
    public BigDecimal valorPrincipal;
    public BigDecimal valorMulta;
    public BigDecimal valorJuros;
    public BigDecimal valorTotal;
    public String observacao1;
    public String observacao2;
    public String observacao3;
    public String localDocumento;
    public String codigoBarras;
    public Calendar dataHoraGeracao;
    public int status;

}
