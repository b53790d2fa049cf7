/*
 * Serializable pair of a numeric codigo and its descricao, with a toString that prints both
 * fields.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Situacao implements Serializable {
    public int codigo;
    public String descricao;

    @Override
    public String toString() {
        return "Situacao{" +
                "codigo=" + codigo +
                ", descricao='" + descricao + '\'' +
                '}';
    }

}
