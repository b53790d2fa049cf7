/*
 * Read-only Gson model of a code and its description, filled from the keys
 * indicadorAutomacaoCodigo and indicadorAutomacaoDescricao. A missing key leaves its field null,
 * so callers must expect a null code.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicadorAutomacao implements Serializable {

	@Expose
	@SerializedName("indicadorAutomacaoCodigo")
	private Integer indicadorAutomacaoCodigo;

	@Expose
	@SerializedName("indicadorAutomacaoDescricao")
	private String indicadorAutomacaoDescricao;

	public Integer getIndicadorAutomacaoCodigo() {
		return indicadorAutomacaoCodigo;
	}

	public String getIndicadorAutomacaoDescricao() {
		return indicadorAutomacaoDescricao;
	}
}
