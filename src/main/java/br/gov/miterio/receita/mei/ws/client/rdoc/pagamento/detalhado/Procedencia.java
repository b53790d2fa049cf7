/*
 * Serializable, read-only Gson model of a code and its description. Each field is null when the
 * response does not carry its key.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Procedencia implements Serializable {

	@Expose
	@SerializedName("procedenciaCodigo")
	private Integer procedenciaCodigo;

	@Expose
	@SerializedName("procedenciaDescricao")
	private String procedenciaDescricao;

	public Integer getProcedenciaCodigo() {
		return procedenciaCodigo;
	}

	public String getProcedenciaDescricao() {
		return procedenciaDescricao;
	}
}
