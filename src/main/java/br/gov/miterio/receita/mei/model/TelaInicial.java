/*
 * Serializable holder of a version number, a banner string and a phrase, with no behavior.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class TelaInicial implements Serializable {
    public Integer versao;
    public String banner;
    public String frase;
}
