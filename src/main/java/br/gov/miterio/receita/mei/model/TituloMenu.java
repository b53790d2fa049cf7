/*
 * Lists menu titles, each with a numeric code and a display label. toString returns the label, and
 * Servico.obterServicosDashboard uses it as each entry's name, so editing a label changes the text
 * shown on the menu.
 */
package br.gov.miterio.receita.mei.model;

public enum TituloMenu {
    EMITIR_DAS(0, "Emitir DAS"),
    CONSULTA_CNPJ(1, "Consulta CNPJ"),
    CONSULTA_SIMEI(2, "Consulta SIMEI"),
    PEDIDO_RESTITUICAO(3, "Pedido de Restituição"),
    FAZER_DECLARACAO(4, "Fazer Declaração"),
    PERGUNTAS_RESPOSTAS(5, "Perguntas e Respostas"),
    CONSULTA_PENDENCIAS(6, "Consulta Pendências"),
    DEBITO_AUTOMATICO(7, "Débito Automático"),
    COMPROVANTE_CCMEI(8, "Comprovante CCMEI");

    public int codigo;
    public String descricao;

    TituloMenu(int codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String toString() {
        return this.descricao;
    }

}
