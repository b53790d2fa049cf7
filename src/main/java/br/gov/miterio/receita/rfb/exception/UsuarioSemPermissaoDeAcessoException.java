/*
 * Unchecked exception with no message or cause, distinguished only by its type.
 */
package br.gov.miterio.receita.rfb.exception;

public class UsuarioSemPermissaoDeAcessoException extends RuntimeException {

    public UsuarioSemPermissaoDeAcessoException() {
        super();
    }
}
