/*
 * Gson holder for one message with a code and a text, used for return and alert messages.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MensagemRetornoEN implements Serializable {
    @SerializedName("Codigo") public String codigo;
    @SerializedName("Texto") public String texto;
}
