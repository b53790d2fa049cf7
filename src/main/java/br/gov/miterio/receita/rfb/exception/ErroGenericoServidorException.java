package br.gov.miterio.receita.rfb.exception;

/**
 * Carries the server's own message, which is shown to the user as is.
 */
public class ErroGenericoServidorException extends RuntimeException {

    public ErroGenericoServidorException(String mensagem) {
        super(mensagem);
    }
}
