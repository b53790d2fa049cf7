/*
 * Unchecked exception whose constructors forward message and cause to RuntimeException unchanged.
 * The no-argument form leaves both null.
 */
package br.gov.miterio.receita.mei.exception;

public class VersaoAntigaException extends RuntimeException {
    public VersaoAntigaException() {
    }

    public VersaoAntigaException(String message, Throwable cause) {
        super(message, cause);
    }

    public VersaoAntigaException(String message) {
        super(message);
    }

    public VersaoAntigaException(Throwable cause) {
        super(cause);
    }
}
