/*
 * Four values of a breakdown, bound by Gson from the keys "Principal", "Multa", "Juros" and
 * "Total". All are held as strings, so no parsing or arithmetic happens here.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValoresDetalhamentEN implements Serializable {
    @SerializedName("Juros")
    public String juros;

    @SerializedName("Multa")
    public String multa;

    @SerializedName("Principal")
    public String principal;

    @SerializedName("Total")
    public String total;
}
