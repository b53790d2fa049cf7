/*
 * Unchecked marker exception with only the default constructor, so it carries no message or cause.
 */
package br.gov.miterio.receita.mei.exception;

public class PalavraChaveNaoInformadaException extends RuntimeException {
    private static final long serialVersionUID = 1;
}
