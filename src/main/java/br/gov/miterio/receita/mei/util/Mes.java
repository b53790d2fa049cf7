/*
 * Portuguese month names, January to December, as string constants; they match the values of
 * Date.LISTA_MESES, which maps two-digit month numbers to the same names.
 */
package br.gov.miterio.receita.mei.util;

public class Mes {

    public static final String JANEIRO = "Janeiro";
    public static final String FEVEREIRO = "Fevereiro";
    public static final String MARCO = "Março";
    public static final String ABRIL = "Abril";
    public static final String MAIO = "Maio";
    public static final String JUNHO = "Junho";
    public static final String JULHO = "Julho";
    public static final String AGOSTO = "Agosto";
    public static final String SETEMBRO = "Setembro";
    public static final String OUTUBRO = "Outubro";
    public static final String NOVEMBRO = "Novembro";
    public static final String DEZEMBRO = "Dezembro";
}
