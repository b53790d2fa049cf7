/*
 * Gson model pairing an Integer code with its description. It is read-only, and a field is null
 * when the JSON lacks its key.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoFracao implements Serializable {

	@Expose
	@SerializedName("tipoFracaoCodigo")
	private Integer tipoFracaoCodigo;

	@Expose
	@SerializedName("tipoFracaoDescricao")
	private String tipoFracaoDescricao;

	public Integer getTipoFracaoCodigo() {
		return tipoFracaoCodigo;
	}

	public String getTipoFracaoDescricao() {
		return tipoFracaoDescricao;
	}
}
