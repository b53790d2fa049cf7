/*
 * Gson-mapped list of Debito entries, with numeroProcesso in raw and formatted form and a derived
 * total.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Cobranca implements Serializable {
    public List<Debito> debito;
    @SerializedName("numero-processo")
    public String numeroProcesso;
    @SerializedName("numero-processo-formatado")
    public String numeroProcessoFormatado;

    /**
     * Adds every Debito's valorTotal, starting from 0. Debits of 10.50 and 2.25 give 12.75, and an
     * empty list gives 0. A null list or a null valorTotal throws a NullPointerException.
     */
    public BigDecimal getDebitoTotal() {
        BigDecimal total = new BigDecimal("0");
        for (Debito debitoAtual : this.debito) {
            total = total.add(debitoAtual.valorTotal);
        }
        return total;
    }

    @Override
    public String toString() {
        return "Cobranca{numeroProcesso='" + this.numeroProcesso + "', numeroProcessoFormatado='" + this.numeroProcessoFormatado + "', debito=" + this.debito + '}';
    }
}
