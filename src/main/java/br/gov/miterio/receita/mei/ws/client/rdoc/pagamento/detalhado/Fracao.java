/*
 * Holds one Fracao entry as a Gson-mapped data object: each field has a fixed JSON key and plain
 * accessors, with no checks, so any field may be null. It shares the ReceitaFracao type with the
 * revenue slots of DocumentoArrecadacaoTO and keeps numeroDocumento as a Long under the same key.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class Fracao implements Serializable {
    @Expose
    @SerializedName("numeroDocumento")
    private Long numeroDocumento;
    @Expose
    @SerializedName("receita")
    private ReceitaFracao receita;
    @Expose
    @SerializedName("sequencialFracao")
    private Long sequencialFracao;
    @Expose
    @SerializedName("tipoFracao")
    private TipoFracao tipoFracao;
    /**
     * valor and valorSaldo are separate stored amounts, and neither is derived from the other.
     * Comparisons should use compareTo, because BigDecimal equals also weighs scale.
     */
    @Expose
    @SerializedName("valor")
    private BigDecimal valor;
    @Expose
    @SerializedName("valorSaldo")
    private BigDecimal valorSaldo;

    public Long getNumeroDocumento() {
        return numeroDocumento;
    }

    public ReceitaFracao getReceita() {
        return receita;
    }

    public Long getSequencialFracao() {
        return sequencialFracao;
    }

    public TipoFracao getTipoFracao() {
        return tipoFracao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public BigDecimal getValorSaldo() {
        return valorSaldo;
    }

    public void setNumeroDocumento(Long numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setReceita(ReceitaFracao receita) {
        this.receita = receita;
    }

    public void setSequencialFracao(Long sequencialFracao) {
        this.sequencialFracao = sequencialFracao;
    }

    public void setTipoFracao(TipoFracao tipoFracao) {
        this.tipoFracao = tipoFracao;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public void setValorSaldo(BigDecimal valorSaldo) {
        this.valorSaldo = valorSaldo;
    }
}
