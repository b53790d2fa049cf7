/*
 * Holds the response of a restitution-requests query, which Gson fills from JSON through the
 * SerializedName keys into five string fields and a list of request entries. Each field has a
 * getter and setter that only read or assign it, with no checks. A key missing from the JSON
 * leaves its field null.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestituicaoEntrepostoPedidosWSResposta implements Serializable {

    /**
     * Gson matches these annotation strings to the JSON keys. Renaming the Java field is harmless,
     * but changing an annotation value stops that field from being filled.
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
    @SerializedName("pedidos")
    private List<RestituicaoPedidosWS> pedidos;

    public String getCodigoRetorno() {
        return codigoRetorno;
    }

    public void setCodigoRetorno(String codigoRetorno) {
        this.codigoRetorno = codigoRetorno;
    }

    public String getDataConsulta() {
        return dataConsulta;
    }

    public void setDataConsulta(String dataConsulta) {
        this.dataConsulta = dataConsulta;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getHoraConsulta() {
        return horaConsulta;
    }

    public void setHoraConsulta(String horaConsulta) {
        this.horaConsulta = horaConsulta;
    }

    public String getMensagemRetorno() {
        return mensagemRetorno;
    }

    public void setMensagemRetorno(String mensagemRetorno) {
        this.mensagemRetorno = mensagemRetorno;
    }

    public List<RestituicaoPedidosWS> getPedidos() {
        return pedidos;
    }

    public void setPedidos(List<RestituicaoPedidosWS> pedidos) {
        this.pedidos = pedidos;
    }

}
