/*
 * Holds one tax line of a refund request: a sequence number, a revenue code and the requested
 * amount. RestituicaoSolicitacao.toJson reads these through the getters.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.model;

public class RestituicaoSolicitacaoTributo {

    public Long sqDesdobramento;
    public Long codigoReceita;
    /**
     * valorPedido is a Double, so toJson writes it through Double.toString, for example 10.0 for
     * ten and 1.0E7 for ten million.
     */
    public Double  valorPedido;

    public RestituicaoSolicitacaoTributo(Long sqDesdobramento, Long codigoReceita, Double valorPedido) {
        this.sqDesdobramento = sqDesdobramento;
        this.codigoReceita = codigoReceita;
        this.valorPedido = valorPedido;
    }

    public Long getCodigoReceita() {
        return codigoReceita;
    }

    public Long getSqDesdobramento() {
        return sqDesdobramento;
    }

    public Double getValorPedido() {
        return valorPedido;
    }

    public void setCodigoReceita(Long codigoReceita) {
        this.codigoReceita = codigoReceita;
    }

    public void setSqDesdobramento(Long sqDesdobramento) {
        this.sqDesdobramento = sqDesdobramento;
    }

    public void setValorPedido(Double valorPedido) {
        this.valorPedido = valorPedido;
    }

    @Override
    public String toString() {
        return "RestituicaoSolicitacaoTributo{" +
                "sqDesdobramento=" + sqDesdobramento +
                ", codigoReceita=" + codigoReceita +
                ", valorPedido=" + valorPedido +
                '}';
    }
}
