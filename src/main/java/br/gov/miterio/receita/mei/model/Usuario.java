/*
 * Serializable holder for codigoUA, nrCPF and nrTerminal; the numeric fields are boxed, so each
 * can be null.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Usuario implements Serializable {
    public Integer codigoUA;
    public Long nrCPF;
    public String nrTerminal;

}
