/*
 * Holds one period as two raw date strings, mapped by Gson from the capitalized keys DataFinal and
 * DataInicial.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodoOpcaoEN implements Serializable {
    @SerializedName("DataFinal")
    public String dataFinal;
    @SerializedName("DataInicial")
    public String dataInicial;
}
