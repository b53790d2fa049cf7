/*
 * Serializable bank-account data for a request, which can write itself as a JSON string.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.model;

import java.io.Serializable;

public class RestituicaoDadosBancarios implements Serializable {
    Integer nrBanco;
    Integer nrAgencia;
    String  tpConta;
    String  nrConta;
    Long    nrPedido;

    /**
     * Parameter order puts nrConta before tpConta, unlike the field order.
     */
    public RestituicaoDadosBancarios(Integer nrBanco, Integer nrAgencia, String nrConta, String tpConta, Long nrPedido) {
        this.nrBanco = nrBanco;
        this.nrAgencia = nrAgencia;
        this.nrConta = nrConta;
        this.tpConta = tpConta;
        this.nrPedido = nrPedido;
    }

    /**
     * nrBanco and nrAgencia are written as bare numbers, while nrConta, tpConta and nrPedido go in
     * quotes. A nrPedido of 42 gives "nrPedido":"42", and a null one gives "null".
     */
    public String toJson() {
        return "{\"nrBanco\":" + nrBanco + ",\"nrAgencia\":"+ nrAgencia + ",\"nrConta\":\"" + nrConta + "\",\"tpConta\":\"" + tpConta + "\",\"nrPedido\":\"" + nrPedido + "\"" + "}";
    }

}
