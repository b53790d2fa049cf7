/*
 * Serializable bundle of option, reference, phone, bank, branch and account fields. All fields are
 * public and assigned directly, with no validation.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class AlterarDebAuto implements Serializable {
    public Banco banco;
    public Integer dddTelefone;
    public Integer idOpcaoDebAuto;
    public boolean inTitularConta;
    public Integer nrAgencia;
    public String nrConta;
    public Integer nrReferencia;
    public Integer nrTelefone;

    /**
     * Boxed Integer fields left unset print as "null". banco is rendered through Banco.toString(),
     * which yields an empty string when it has neither nome nor descricao.
     */
    @Override
    public String toString() {
        return "AlterarDebAuto{idOpcaoDebAuto=" + this.idOpcaoDebAuto + ", nrReferencia=" + this.nrReferencia + ", inTitularConta=" + this.inTitularConta + ", dddTelefone=" + this.dddTelefone + ", nrTelefone=" + this.nrTelefone + ", banco=" + this.banco + ", nrAgencia=" + this.nrAgencia + ", nrConta='" + this.nrConta + "'}";
    }
}
