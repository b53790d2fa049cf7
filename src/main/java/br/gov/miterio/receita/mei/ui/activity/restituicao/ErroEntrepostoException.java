/*
 * Unchecked exception, an IllegalArgumentException, that carries only an error message.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao;

public class ErroEntrepostoException extends IllegalArgumentException {
    public ErroEntrepostoException(String erro) {
        super(erro);
    }
}
