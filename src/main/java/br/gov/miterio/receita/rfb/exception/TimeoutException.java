/*
 * Unchecked exception with no message; it is a separate type from the standard library's
 * TimeoutException.
 */
package br.gov.miterio.receita.rfb.exception;

public class TimeoutException extends RuntimeException {

    public TimeoutException() {
        super();
    }
}
