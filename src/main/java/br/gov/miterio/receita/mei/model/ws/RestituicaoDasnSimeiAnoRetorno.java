/*
 * Holds Gson's mapping of a reply for one calendar year and CNPJ: delivery-deadline and
 * transmission data, a situation type, and the shared return code, messages and query date and
 * time. The keys mix capitalized names such as AnoCalendario, CNPJ and DataPrazoEntrega with
 * lower-camel ones such as codigoRetorno and dataConsulta. Each annotation must match the reply
 * exactly, because Gson compares names case-sensitively.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class RestituicaoDasnSimeiAnoRetorno implements Serializable{
    /**
     * The year is boxed, so a missing year stays null instead of becoming 0. Unboxing it into an
     * int without a check throws NullPointerException.
     */
    @SerializedName("AnoCalendario")
    private Integer anoCalendario;
    @SerializedName("CNPJ")
    private String cnpj;
    @SerializedName("codigoRetorno")
    private String codigoRetorno;
    @SerializedName("dataConsulta")
    private String dataConsulta;
    /**
     * Unlike dataConsulta, which stays a string, the two Date fields are parsed by Gson. The Gson
     * instance's date handling must accept the text the service sends, or reading the reply fails
     * with a JsonSyntaxException.
     */
    @SerializedName("DataPrazoEntrega")
    private Date    dataPrazoEntrega;
    @SerializedName("DataTransmissao")
    private Date dataTransmissao;
    @SerializedName("exception")
    private String exception;
    @SerializedName("horaConsulta")
    private String horaConsulta;
    /**
     * mensagemRetorno and message are separate JSON keys held in separate fields, so a value sent
     * under one cannot be seen through the other's getter.
     */
    @SerializedName("mensagemRetorno")
    private String mensagemRetorno;
    @SerializedName("message")
    private String message;
    /**
     * Both flags are Boolean wrappers. An absent key leaves null, and a test such as if
     * (getPrazoEntrega()) then throws on unboxing.
     */
    @SerializedName("PrazoEntrega")
    private Boolean  prazoEntrega;
    @SerializedName("TipoSituacao")
    private String tipoSituacao;
    @SerializedName("Transmitida")
    private Boolean  transmitida;


    public Integer getAnoCalendario() {
        return anoCalendario;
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

    /**
     * Returns the stored Date itself, so mutating it changes this object's state.
     */
    public Date getDataPrazoEntrega() {
        return dataPrazoEntrega;
    }

    public Date getDataTransmissao() {
        return dataTransmissao;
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

    public Boolean getPrazoEntrega() {
        return prazoEntrega;
    }

    public String getTipoSituacao() {
        return tipoSituacao;
    }

    public Boolean getTransmitida() {
        return transmitida;
    }

    public void setAnoCalendario(Integer anoCalendario) {
        this.anoCalendario = anoCalendario;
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

    public void setDataPrazoEntrega(Date dataPrazoEntrega) {
        this.dataPrazoEntrega = dataPrazoEntrega;
    }

    public void setDataTransmissao(Date dataTransmissao) {
        this.dataTransmissao = dataTransmissao;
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
