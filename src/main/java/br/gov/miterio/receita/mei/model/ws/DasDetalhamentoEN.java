/*
 * One payment slip detail from a reply: barcode, period, dates, document number and three notes,
 * all kept as strings, plus a nested ValoresDetalhamentEN.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;

import com.google.gson.annotations.SerializedName;

public class DasDetalhamentoEN extends AppMeiDadosV3 {
    @SerializedName("CodigoBarras") public String codigoBarras;
    @SerializedName("Competencia") public String competencia;
    @SerializedName("DataLimiteAcolhimento") public String dataLimiteAcolhimento;
    @SerializedName("DataVencimento") public String dataVencimento;
    @SerializedName("NumeroDocumento") public String numeroDocumento;
    @SerializedName("Observacao1") public String observacao1;
    @SerializedName("Observacao2") public String observacao2;
    @SerializedName("Observacao3") public String observacao3;
    @SerializedName("Valores") public ValoresDetalhamentEN valores;

    /**
     * Empty, so nothing from this detail is copied into the cadastro.
     */
    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {}
}
