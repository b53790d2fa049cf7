/*
 * Receives two dates from hyphenated JSON keys, mapped by Gson through SerializedName, and returns
 * each as text via the shared formatData helper.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import static br.gov.miterio.receita.mei.util.Date.formatData;

public class DatasPA implements Serializable {

    @SerializedName("data-acolhimento")
    public Date dataAcolhimento;

    @SerializedName("data-vencimento")
    public Date dataVencimento;

    public String getDataAcolhimentoFormatado() {
        return formatData(dataAcolhimento);
    }

    public String getDataVencimentoFormatado() {
        return formatData(dataVencimento);
    }

    /**
     * Prints the raw Date values, not the formatted text.
     */
    @Override
    public String toString() {
        return "DatasPA{" +
                "dataAcolhimento=" + dataAcolhimento +
                ", dataVencimento=" + dataVencimento +
                '}';
    }
}
