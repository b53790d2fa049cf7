/*
 * Gson holder for one calendar year, kept as a string, plus its optional blocking message.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnoCalendarioEN implements Serializable {
    @SerializedName("AnoCalendario") public String anoCalendario;
    @SerializedName("MensagemBloqueioDasnsimeiNaoEntregue") public String mensagemBloqueioDasnsimeiNaoEntregue;
}
