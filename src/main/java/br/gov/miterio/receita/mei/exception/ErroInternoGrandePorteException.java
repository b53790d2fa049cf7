/*
 * Unchecked marker exception with no fields of its own and only the default constructor.
 */
package br.gov.miterio.receita.mei.exception;

public class ErroInternoGrandePorteException extends RuntimeException {
    private static final long serialVersionUID = 1;
}
