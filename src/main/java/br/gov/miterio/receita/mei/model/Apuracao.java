/*
 * Gson-mapped result for an ano-calendario, holding per-period resumo entries, an optional PDF
 * document, and alert or error messages. getValorTotal derives a sum from the resumo entries.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Apuracao implements Serializable {
    @SerializedName("ano-calendario")
    public String anoCalendario;
    @SerializedName("arquivo-pdf")
    public Documento arquivoPdf;
    public String cnpj;
    @SerializedName("mensagem-alerta")
    public List<MensagemRetorno> mensagemAlerta;
    @SerializedName("mensagem-erro")
    public MensagemRetorno mensagemErro;
    @SerializedName("resumo-pa")
    public List<ResumoPA> resumoPa;

    /**
     * Sums valoresPA.valorTotal taken only from the first detalhamentoPA entry of each ResumoPA,
     * skipping entries whose valoresPA is null. For example, values 60.50 and 61.10 give 121.60,
     * and an empty list gives 0. resumoPa must not be null and each detalhamentoPA needs at least
     * one element, or a NullPointerException or IndexOutOfBoundsException results.
     */
    public BigDecimal getValorTotal() {
        BigDecimal total = new BigDecimal("0");
        for (ResumoPA resumoPA : this.resumoPa) {
            ValoresPA valoresPA = resumoPA.detalhamentoPA.get(0).valoresPA;
            if (valoresPA != null) {
                total = total.add(valoresPA.valorTotal);
            }
        }
        return total;
    }

    @Override
    public String toString() {
        return "Apuracao{cnpj='" + this.cnpj + "', anoCalendario='" + this.anoCalendario + "', resumoPa=" + this.resumoPa + ", arquivoPdf=" + this.arquivoPdf + ", mensagemAlerta=" + this.mensagemAlerta + ", mensagemErro=" + this.mensagemErro + '}';
    }
}
