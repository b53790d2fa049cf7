/*
 * Same shape as PeriodoOpcaoEN: a start and an end date kept as raw strings under capitalized JSON
 * keys.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PeriodosOpcaoEN implements Serializable {
    @SerializedName("DataFinal")
    public String dataFinal;
    @SerializedName("DataInicial")
    public String dataInicial;
}
