/*
 * Serializable holder of four strings, competencia, valor, processo and situacao, set by the
 * constructor and read as public fields.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.model;

import java.io.Serializable;

public class Restituicao implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized instances readable while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    public String competencia;
    public String valor;
    public String processo;
    public String situacao;

    public Restituicao(String competencia, String valor, String processo, String situacao) {
        this.competencia = competencia;
        this.valor = valor;
        this.processo = processo;
        this.situacao = situacao;
    }
}
