/*
 * Message-less unchecked exception; handlers must tell it apart by its class.
 */
package br.gov.miterio.receita.rfb.exception;

public class CNPJNaoInformadoException extends RuntimeException {

    public CNPJNaoInformadoException() {
        super();
    }
}
