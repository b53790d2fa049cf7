/*
 * Gson wrapper that reads the DetalheAnoCalendario JSON array into a list of AnoCalendarioEN.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DetalheAnoCalendarioEN implements Serializable {
    @SerializedName("DetalheAnoCalendario") public List<AnoCalendarioEN> anosCalendariosEN;
}
