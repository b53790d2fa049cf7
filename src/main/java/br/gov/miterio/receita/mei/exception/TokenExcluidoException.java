/*
 * Unchecked exception mirroring RuntimeException's four constructors. A message, a cause, both or
 * neither are handed to the superclass unchanged.
 */
package br.gov.miterio.receita.mei.exception;

public class TokenExcluidoException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public TokenExcluidoException() {
    }

    public TokenExcluidoException(String message) {
        super(message);
    }

    public TokenExcluidoException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenExcluidoException(Throwable cause) {
        super(cause);
    }
}
