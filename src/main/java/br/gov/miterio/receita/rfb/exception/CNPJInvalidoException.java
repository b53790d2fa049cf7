/*
 * Unchecked exception with no message or cause, identified only by its type.
 */
package br.gov.miterio.receita.rfb.exception;

public class CNPJInvalidoException extends RuntimeException {

    public CNPJInvalidoException() {
        super();
    }
}
