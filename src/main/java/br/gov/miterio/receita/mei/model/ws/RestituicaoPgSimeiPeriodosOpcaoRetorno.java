/*
 * Holds one option period from a Gson-parsed response as two strings, the start and end dates
 * under the JSON keys "DataInicial" and "DataFinal". The values are kept unparsed, in whatever
 * format the service sends.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestituicaoPgSimeiPeriodosOpcaoRetorno implements Serializable {
    @SerializedName("DataFinal")
    private String dataFinal;

    @SerializedName("DataInicial")
    private String dataInicial;

    public String getDataFinal() {
        return dataFinal;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }
}
