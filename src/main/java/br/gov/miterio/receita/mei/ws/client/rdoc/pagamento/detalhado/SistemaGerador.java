/*
 * Carries one numeric code and one description between JSON and Java through Gson, with plain
 * accessors and no validation.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SistemaGerador implements Serializable {

	/**
	 * The code is a boxed Long, so it stays null when the JSON omits the key instead of defaulting
	 * to zero.
	 */
	@Expose()
	@SerializedName(value = "sistemaGeradorCodigo")
	private Long sistemaGeradorCodigo;
	@Expose()
	@SerializedName(value = "sistemaGeradorDescricao")
	private String sistemaGeradorDescricao;

	public Long getSistemaGeradorCodigo() {
		return this.sistemaGeradorCodigo;
	}

	public String getSistemaGeradorDescricao() {
		return this.sistemaGeradorDescricao;
	}

	public void setSistemaGeradorCodigo(Long sistemaGeradorCodigo) {
		this.sistemaGeradorCodigo = sistemaGeradorCodigo;
	}

	public void setSistemaGeradorDescricao(String sistemaGeradorDescricao) {
		this.sistemaGeradorDescricao = sistemaGeradorDescricao;
	}

}
