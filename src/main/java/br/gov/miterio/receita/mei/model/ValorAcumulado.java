/*
 * Pairs a period code string with a BigDecimal amount. ValoresPA.getValorAcumulado adds up the
 * valor of every entry in its list.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class ValorAcumulado implements Serializable {
    public String pa;
    public BigDecimal valor;

    @Override
    public String toString() {
        return "ValorAcumulado{" +
                "pa='" + pa + '\'' +
                ", valor=" + valor +
                '}';
    }
}
