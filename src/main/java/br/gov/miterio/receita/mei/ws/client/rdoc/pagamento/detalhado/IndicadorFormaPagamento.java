/*
 * Code and description filled by Gson from their same-named JSON keys, with getters only. The code
 * is a boxed Integer, so compare it with equals, or check it for null before unboxing.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicadorFormaPagamento implements Serializable {

	@Expose
	@SerializedName("indicadorFormaPagamentoCodigo")
	private Integer indicadorFormaPagamentoCodigo;

	@Expose
	@SerializedName("indicadorFormaPagamentoDescricao")
	private String indicadorFormaPagamentoDescricao;

	public Integer getIndicadorFormaPagamentoCodigo() {
		return indicadorFormaPagamentoCodigo;
	}

	public String getIndicadorFormaPagamentoDescricao() {
		return indicadorFormaPagamentoDescricao;
	}
}
