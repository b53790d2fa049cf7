/*
 * Gson model holding an Integer code and its text. It has no setters, so only deserialization sets
 * them. A missing key leaves its field null, and Serializable lets it be stored inside serialized
 * object graphs.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicadorAutorizacaoDebitoCC implements Serializable {

	@Expose
	@SerializedName("indicadorAutorizacaoDebitoCCCodigo")
	private Integer indicadorAutorizacaoDebitoCCCodigo;

	@Expose
	@SerializedName("indicadorAutorizacaoDebitoCCDescricao")
	private String indicadorAutorizacaoDebitoCCDescricao;

	public Integer getIndicadorAutorizacaoDebitoCCCodigo() {
		return indicadorAutorizacaoDebitoCCCodigo;
	}

	public String getIndicadorAutorizacaoDebitoCCDescricao() {
		return indicadorAutorizacaoDebitoCCDescricao;
	}
}
