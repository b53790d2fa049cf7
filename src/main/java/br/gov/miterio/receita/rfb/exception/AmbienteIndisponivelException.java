/*
 * Unchecked exception with no message; callers recognise it only by its type.
 */
package br.gov.miterio.receita.rfb.exception;

public class AmbienteIndisponivelException extends RuntimeException {

    public AmbienteIndisponivelException() {
        super();
    }
}
