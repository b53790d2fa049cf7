/*
 * Gson model pairing an Integer code with a description. It is read-only after deserialization,
 * and absent keys leave the fields null.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Natureza implements Serializable {

	@Expose
	@SerializedName("naturezaCodigo")
	private Integer naturezaCodigo;

	@Expose
	@SerializedName("naturezaDescricao")
	private String naturezaDescricao;

	public Integer getNaturezaCodigo() {
		return naturezaCodigo;
	}

	public String getNaturezaDescricao() {
		return naturezaDescricao;
	}
}
