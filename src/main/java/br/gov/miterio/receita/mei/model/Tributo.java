/*
 * Serializable holder of three tax amounts as BigDecimal fields named ICMS, ISS and INSS, with a
 * toString that prints all three; any of them may be null.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class Tributo implements Serializable {
    public BigDecimal ICMS;
    public BigDecimal ISS;
    public BigDecimal INSS;

    @Override
    public String toString() {
        return "Tributo{" +
                "ICMS=" + ICMS +
                ", ISS=" + ISS +
                ", INSS=" + INSS +
                '}';
    }

}
