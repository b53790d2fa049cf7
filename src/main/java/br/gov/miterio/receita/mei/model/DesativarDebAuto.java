/*
 * Carries a single boxed Integer identifier, which may be null, and prints it in toString.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class DesativarDebAuto implements Serializable {
    public Integer idOpcaoDebAuto;

    @Override
    public String toString() {
        return "DesativarDebAuto{" +
                "idOpcaoDebAuto=" + idOpcaoDebAuto +
                '}';
    }
}
