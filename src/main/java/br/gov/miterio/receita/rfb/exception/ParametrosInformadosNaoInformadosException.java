/*
 * Message-less runtime exception, recognised only through its class name when caught.
 */
package br.gov.miterio.receita.rfb.exception;

public class ParametrosInformadosNaoInformadosException extends RuntimeException {

    public ParametrosInformadosNaoInformadosException() {
        super();
    }
}
