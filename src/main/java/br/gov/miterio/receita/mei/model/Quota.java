/*
 * Holds an int quotaParcela and a String quotaDescricao, which Gson fills from the hyphenated JSON
 * keys quota-parcela and quota-descricao; toString prints both.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Quota implements Serializable {

    @SerializedName("quota-parcela")
    public int quotaParcela;

    @SerializedName("quota-descricao")
    public String quotaDescricao;

    @Override
    public String toString() {
        return "Quota{" +
                "quotaParcela=" + quotaParcela +
                ", quotaDescricao='" + quotaDescricao + '\'' +
                '}';
    }
}
