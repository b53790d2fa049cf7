/*
 * Holds a period's principal, fine, interest and total amounts, plus a per-tax breakdown and a
 * list of accumulated values, all mapped by Gson from hyphenated JSON keys. The helpers sum the
 * accumulated list and pick one breakdown entry by tax name.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ValoresPA implements Serializable {
    @SerializedName("valor-principal")
    public BigDecimal valorPrincipal;
    @SerializedName("valor-multa")
    public BigDecimal valorMulta;
    @SerializedName("valor-juros")
    public BigDecimal valorJuros;
    @SerializedName("valor-total")
    public BigDecimal valorTotal;
    @SerializedName("valor-principal-detalhamento")
    public List<ValorDetalhamento> valorPrincipalDetalhamento;
    @SerializedName("valor-acumulado")
    public List<ValorAcumulado> valorAcumulado;

    /**
     * Returns the first entry whose name exactly equals the argument, or null if none does. A null
     * list or a null entry name throws.
     */
    private ValorDetalhamento getValorDetalhamento(String nomeTributo) {
        for (ValorDetalhamento valorDetalhamento : valorPrincipalDetalhamento) {
            if (valorDetalhamento.nomeTributo.equals(nomeTributo)) {
                return valorDetalhamento;
            }
        }
        return null;
    }

    /**
     * Starts from zero, so a null list yields 0. For example, entries of 10.50 and 4.25 sum to
     * 14.75. An entry with a null valor makes add throw.
     */
    public BigDecimal getValorAcumulado() {
        BigDecimal valor = new BigDecimal("0");
        if (valorAcumulado != null) {
            for (ValorAcumulado acumulado : valorAcumulado) {
                valor = valor.add(acumulado.valor);
            }
        }
        return valor;
    }

    /**
     * Each of these three getters returns null when the breakdown has no entry for that tax name.
     */
    public ValorDetalhamento getValorICMS() {
        return getValorDetalhamento("ICMS");
    }

    public ValorDetalhamento getValorINSS() {
        return getValorDetalhamento("INSS");
    }

    public ValorDetalhamento getValorISS() {
        return getValorDetalhamento("ISS");
    }

    @Override
    public String toString() {
        return "ValoresPA{" +
                "valorPrincipal=" + valorPrincipal +
                ", valorMulta=" + valorMulta +
                ", valorJuros=" + valorJuros +
                ", valorTotal=" + valorTotal +
                ", valorPrincipalDetalhamento=" + valorPrincipalDetalhamento +
                ", valorAcumulado=" + valorAcumulado +
                '}';
    }

}
