/*
 * Plain Serializable holder of five String fields, each public and unset until assigned.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Empresa implements Serializable {

    public String cnpj;

    public String nomeEmpresarial;

    public String situacaoCadastral;

    public String matrizFilial;

    public String qualificacaoResponsavel;
}
