/*
 * Unchecked exception that keeps a string in its own field. The string is never passed to
 * RuntimeException, so getMessage() stays null and callers must read it through getException().
 */
package br.gov.miterio.receita.mei.exception;

public class ExibirCaptchaException extends RuntimeException {
    private static final long serialVersionUID = 1;
    private final String exception;

    public ExibirCaptchaException(String exception) {
        this.exception = exception;
    }

    public String getException() {
        return this.exception;
    }
}
