/*
 * Serializable holder for a badge's id, nivel and descricao, plus three string constants holding
 * the values "bronze", "ouro" and "prata".
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Selo implements Serializable {

    public static final String BRONZE = "bronze";
    public static final String OURO = "ouro";
    public static final String PRATA = "prata";

    public int id;
    public String nivel;
    public String descricao;

}
