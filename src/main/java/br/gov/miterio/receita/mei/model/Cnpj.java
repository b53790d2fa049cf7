/*
 * Serializable holder of two strings, nrBase and nrEstab, with no behavior.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Cnpj implements Serializable {
    public String nrBase;
    public String nrEstab;
}
