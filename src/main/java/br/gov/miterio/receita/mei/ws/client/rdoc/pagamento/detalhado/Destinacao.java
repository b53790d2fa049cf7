/*
 * Gson model that pairs an Integer code with its description. Either field stays null when the
 * JSON lacks its key, and being Serializable lets it travel inside serialized objects.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Destinacao implements Serializable {

	@Expose
	@SerializedName("destinacaoCodigo")
	private Integer destinacaoCodigo;

	@Expose
	@SerializedName("destinacaoDescricao")
	private String destinacaoDescricao;

	public Integer getDestinacaoCodigo() {
		return destinacaoCodigo;
	}

	public String getDestinacaoDescricao() {
		return destinacaoDescricao;
	}
}
