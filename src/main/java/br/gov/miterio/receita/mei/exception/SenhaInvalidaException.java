/*
 * Unchecked exception whose four constructors pass message and cause straight to RuntimeException.
 * It can be thrown without a throws clause, and both values are read through the standard getters.
 */
package br.gov.miterio.receita.mei.exception;

public class SenhaInvalidaException extends RuntimeException {
    private static final long serialVersionUID = 1;

    public SenhaInvalidaException() {
    }

    public SenhaInvalidaException(String message, Throwable cause) {
        super(message, cause);
    }

    public SenhaInvalidaException(String detailMessage) {
        super(detailMessage);
    }

    public SenhaInvalidaException(Throwable throwable) {
        super(throwable);
    }
}
