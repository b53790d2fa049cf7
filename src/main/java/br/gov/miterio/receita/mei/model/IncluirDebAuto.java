/*
 * Collects phone, account-holder flag and bank data as public fields; the phone numbers and agency
 * are boxed and may be null, while inTitularConta defaults to false.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class IncluirDebAuto implements Serializable {
    // Contato
    public Integer dddTelefone;
    public Integer nrTelefone;

    // Titular
    public boolean inTitularConta;

    // Domicilio bancario
    public Banco banco;
    public Integer nrAgencia;
    public String nrConta;

    @Override
    public String toString() {
        return "IncluirDebAuto{" +
                "dddTelefone=" + dddTelefone +
                ", nrTelefone=" + nrTelefone +
                ", inTitularConta=" + inTitularConta +
                ", banco=" + banco +
                ", nrAgencia=" + nrAgencia +
                ", nrConta='" + nrConta + '\'' +
                '}';
    }
}
