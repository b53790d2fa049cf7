/*
 * Serializable Gson model of one code with its description, both read-only. A key missing from the
 * JSON leaves the matching field null instead of zero or empty.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicadorMeioColeta implements Serializable {

	@Expose
	@SerializedName("indicadorMeioColetaCodigo")
	private Integer indicadorMeioColetaCodigo;

	@Expose
	@SerializedName("indicadorMeioColetaDescricao")
	private String indicadorMeioColetaDescricao;

	public Integer getIndicadorMeioColetaCodigo() {
		return indicadorMeioColetaCodigo;
	}

	public String getIndicadorMeioColetaDescricao() {
		return indicadorMeioColetaDescricao;
	}
}
