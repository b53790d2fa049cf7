/*
 * Read-only Gson model pairing a code with its description. A field stays null when its JSON key
 * is absent, and Serializable lets it travel inside serialized objects.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SistemaInteresse implements Serializable {

	@Expose
	@SerializedName("sistemaInteresseCodigo")
	private Integer sistemaInteresseCodigo;

	@Expose
	@SerializedName("sistemaInteresseDescricao")
	private String sistemaInteresseDescricao;

	public Integer getSistemaInteresseCodigo() {
		return sistemaInteresseCodigo;
	}

	public String getSistemaInteresseDescricao() {
		return sistemaInteresseDescricao;
	}
}
