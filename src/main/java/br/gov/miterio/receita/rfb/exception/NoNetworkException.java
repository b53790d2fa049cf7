/*
 * Unchecked exception with no message or cause; catch it by type.
 */
package br.gov.miterio.receita.rfb.exception;

public class NoNetworkException extends RuntimeException {

    public NoNetworkException() {
        super();
    }
}
