/*
 * Carries one tax line of a refund request: a revenue code, the tax name and three amounts (paid,
 * requested, granted). Its fields are package-private and RestituicaoPedidoDetalheWS reads them
 * directly when it totals requested and granted amounts, so renaming them breaks those sums.
 */
package br.gov.miterio.receita.mei.model.ws;

import java.io.Serializable;
import java.math.BigDecimal;

class PedidoTributo implements Serializable {
    int codigoReceita;
    String nomeTributo;

    BigDecimal valorPagamento;

    /**
     * RestituicaoPedidoDetalheWS.getValor adds this value without a null check, so a line left
     * null here makes that sum throw NullPointerException.
     */
    BigDecimal valorPedido;
    BigDecimal valorDeferido;

    /**
     * The private constructor stops other classes from calling new. Instances must be created
     * reflectively, for example by a JSON mapper or by Java deserialization.
     */
    private PedidoTributo() {
    }

    public int getCodigoReceita() {
        return codigoReceita;
    }

    public String getNomeTributo() {
        return nomeTributo;
    }

    public BigDecimal getValorDeferido() {
        return valorDeferido;
    }

    public BigDecimal getValorPagamento() {
        return valorPagamento;
    }

    public BigDecimal getValorPedido() {
        return valorPedido;
    }

    public void setCodigoReceita(int codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public void setNomeTributo(String nomeTributo) {
        this.nomeTributo = nomeTributo;
    }

    public void setValorDeferido(BigDecimal valorDeferido) {
        this.valorDeferido = valorDeferido;
    }

    public void setValorPagamento(BigDecimal valorPagamento) {
        this.valorPagamento = valorPagamento;
    }

    public void setValorPedido(BigDecimal valorPedido) {
        this.valorPedido = valorPedido;
    }

    @Override
    public String toString() {
        return "PedidoTributo{" +
               "codigoReceita=" + codigoReceita +
               ", nomeTributo='" + nomeTributo + '\'' +
               ", valorPagamento=" + valorPagamento +
               ", valorPedido=" + valorPedido +
               ", valorDeferido=" + valorDeferido +
               '}';
    }
}
