/*
 * Plain Serializable holder of boxed numbers, booleans and texts, any of which may be null since
 * no constructor sets them.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class EspecieDebAuto implements Serializable {
    public Integer codigo;

    public String descricao;

    public Integer diaVcto;

    public Boolean exigeReferencia;

    public Boolean permiteTitularNaoContribuinte;

    public String txtCampoReferencia;

    public Integer inTpContribuinte;
}
