/*
 * Unchecked exception carrying no message; its meaning lies in the type alone.
 */
package br.gov.miterio.receita.rfb.exception;

public class NenhumRegistroEncontradoException extends RuntimeException {

    public NenhumRegistroEncontradoException() {
        super();
    }
}
