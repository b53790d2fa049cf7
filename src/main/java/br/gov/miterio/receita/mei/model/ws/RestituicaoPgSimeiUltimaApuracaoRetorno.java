/*
 * Gson-bound response for a taxpayer number. It holds an "Apurado" flag, a "PA" string, an INSS
 * amount, the consultation date and time as strings, and return code, message and exception text.
 * Every field maps to the JSON key in its annotation, and the accessors only read or replace the
 * stored value, with no validation or conversion.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class RestituicaoPgSimeiUltimaApuracaoRetorno implements Serializable {

    /**
     * Boxed, so a missing key stays null, which callers can tell apart from an explicit false.
     */
    @SerializedName("Apurado")
    private Boolean apurado;

    @SerializedName("Cnpj")
    private String cnpj;

    /**
     * Keys here are case-sensitive and mixed. codigoRetorno, dataConsulta, exception,
     * horaConsulta, mensagemRetorno and message are lowercase, while Apurado, Cnpj, PA and
     * ValorINSS are capitalised. Each annotation must match the JSON exactly or its field stays
     * null.
     */
    @SerializedName("codigoRetorno")
    private String codigoRetorno;

    @SerializedName("dataConsulta")
    private String dataConsulta;

    @SerializedName("exception")
    private String exception;

    @SerializedName("horaConsulta")
    private String horaConsulta;

    @SerializedName("mensagemRetorno")
    private String mensagemRetorno;

    @SerializedName("message")
    private String message;

    @SerializedName("PA")
    private String pa;

    /**
     * BigDecimal keeps the decimal amount exactly as sent, instead of passing it through a binary
     * double.
     */
    @SerializedName("ValorINSS")
    private BigDecimal valorINSS;

    public Boolean getApurado() {
        return apurado;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public String getDataConsulta() {
        return dataConsulta;
    }

    public String getException() {
        return exception;
    }

    public String getHoraConsulta() {
        return horaConsulta;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public String getMessage() {
        return message;
    }

    public String getPa() {
        return pa;
    }

    public BigDecimal getValorINSS() {
        return valorINSS;
    }

    public void setApurado(Boolean apurado) {
        this.apurado = apurado;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public void setDataConsulta(String dataConsulta) {
        this.dataConsulta = dataConsulta;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public void setHoraConsulta(String horaConsulta) {
        this.horaConsulta = horaConsulta;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPa(String pa) {
        this.pa = pa;
    }

    public void setValorINSS(BigDecimal valorINSS) {
        this.valorINSS = valorINSS;
    }
}
