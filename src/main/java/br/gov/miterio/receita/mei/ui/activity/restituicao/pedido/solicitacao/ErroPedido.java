package br.gov.miterio.receita.mei.ui.activity.restituicao.pedido.solicitacao;

import java.io.Serializable;

/**
 * Package-private serializable holder for a code and a message. Both start null.
 */
class ErroPedido implements Serializable {

    String codigo;
    String mensagem;

    public ErroPedido() {
        super();
    }
}
