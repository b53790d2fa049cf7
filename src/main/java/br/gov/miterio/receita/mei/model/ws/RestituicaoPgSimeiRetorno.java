/*
 * Response body that Gson maps for a query about a taxpayer number. It holds the number, a return
 * code with its text, a generic message, SIMEI and Simples Nacional status strings, and a list of
 * option periods built from RestituicaoPgSimeiPeriodosOpcaoRetorno. Each field binds to the JSON
 * key named in its annotation, and the keys are case-sensitive. The accessors only read or replace
 * stored values and do no validation.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RestituicaoPgSimeiRetorno implements Serializable {

    @SerializedName("Cnpj")
    private String cnpj;

    @SerializedName("CodigoMensagemRetorno")
    private String codigoMensagemRetorno;

    @SerializedName("Message")
    private String message;

    /**
     * Starts as an empty list, so a response that omits "PeriodosOpcao" can still be iterated when
     * the object is built through the no-argument constructor. setPeriodosOpcao stores the given
     * reference as is, so a null passed there comes back from the getter.
     */
    @SerializedName("PeriodosOpcao")
    private List<RestituicaoPgSimeiPeriodosOpcaoRetorno> periodosOpcao = new ArrayList<>();

    @SerializedName("SituacaoSIMEI")
    private String situacaoSIMEI;

    @SerializedName("SituacaoSimplesNacional")
    private String situacaoSimplesNacional;

    @SerializedName("TextoMensagemRetorno")
    private String textoMensagemRetorno;

    public String getCnpj() {
        return cnpj;
    }

    public String getCodigoMensagemRetorno() {
        return codigoMensagemRetorno;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes periods changes
     * this object's state.
     */
    public List<RestituicaoPgSimeiPeriodosOpcaoRetorno> getPeriodosOpcao() {
        return periodosOpcao;
    }

    public String getSituacaoSIMEI() {
        return situacaoSIMEI;
    }

    public String getSituacaoSimplesNacional() {
        return situacaoSimplesNacional;
    }

    public String getTextoMensagemRetorno() {
        return textoMensagemRetorno;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setCodigoMensagemRetorno(String codigoMensagemRetorno) {
        this.codigoMensagemRetorno = codigoMensagemRetorno;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPeriodosOpcao(List<RestituicaoPgSimeiPeriodosOpcaoRetorno> periodosOpcao) {
        this.periodosOpcao = periodosOpcao;
    }

    public void setSituacaoSIMEI(String situacaoSIMEI) {
        this.situacaoSIMEI = situacaoSIMEI;
    }

    public void setSituacaoSimplesNacional(String situacaoSimplesNacional) {
        this.situacaoSimplesNacional = situacaoSimplesNacional;
    }

    public void setTextoMensagemRetorno(String textoMensagemRetorno) {
        this.textoMensagemRetorno = textoMensagemRetorno;
    }
}
