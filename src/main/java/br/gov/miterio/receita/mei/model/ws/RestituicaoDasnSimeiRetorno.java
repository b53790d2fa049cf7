/*
 * Holds Gson's mapping of a reply for one CNPJ and one PA value: delivery-deadline and transmitted
 * flags, a situation type, and the shared return code, messages, exception text and query date and
 * time. Every field except the two flags is a plain string, so reading the reply needs no date
 * format. Any key the reply leaves out stays null.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestituicaoDasnSimeiRetorno implements Serializable{

    /**
     * This reply uses the key Cnpj, whereas RestituicaoDasnSimeiAnoRetorno uses CNPJ. Gson matches
     * keys case-sensitively, so the two annotations are not interchangeable.
     */
    @SerializedName("Cnpj")        private String cnpj;
    @SerializedName("codigoRetorno")private String codigoRetorno;
    /**
     * The query date and time arrive as two separate strings, not as a Date, so reading them
     * cannot fail on a date format.
     */
    @SerializedName("dataConsulta")private String dataConsulta;
    @SerializedName("exception")   private String exception;
    @SerializedName("horaConsulta")private String horaConsulta;
    @SerializedName("mensagemRetorno")private String mensagemRetorno;
    @SerializedName("message")       private String message;
    /**
     * The period is kept as an uninterpreted string and getPa returns it unchanged; any parsing is
     * left to the caller.
     */
    @SerializedName("PA")            private String    pa;
    /**
     * Both flags are Boolean wrappers, so an absent key gives null, and unboxing that value in a
     * condition throws NullPointerException.
     */
    @SerializedName("PrazoEntrega")private Boolean  prazoEntrega;
    @SerializedName("TipoSituacao")private String tipoSituacao;
    @SerializedName("Transmitida") private Boolean  transmitida;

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

    public Boolean getPrazoEntrega() {
        return prazoEntrega;
    }

    public String getTipoSituacao() {
        return tipoSituacao;
    }

    public Boolean getTransmitida() {
        return transmitida;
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

    public void setPrazoEntrega(Boolean prazoEntrega) {
        this.prazoEntrega = prazoEntrega;
    }

    public void setTipoSituacao(String tipoSituacao) {
        this.tipoSituacao = tipoSituacao;
    }

    public void setTransmitida(Boolean transmitida) {
        this.transmitida = transmitida;
    }
}
