/*
 * Serializable holder of three strings, data, das and valor, set by the constructor and read as
 * public fields.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.model;

import java.io.Serializable;

public class RestituicaoPagamento implements Serializable {

    private static final long serialVersionUID = 1L;

    public String data;
    public String das;
    public String valor;

    public RestituicaoPagamento(String data, String das, String valor) {
        this.data = data;
        this.das = das;
        this.valor = valor;
    }
}
