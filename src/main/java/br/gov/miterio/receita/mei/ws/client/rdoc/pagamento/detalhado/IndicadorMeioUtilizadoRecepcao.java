/*
 * Gson model of a code and description under the keys indicadorMeioUtilizadoRecepcaoCodigo and
 * indicadorMeioUtilizadoRecepcaoDescricao. Nothing sets them except deserialization, and either
 * one is null when absent from the response.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IndicadorMeioUtilizadoRecepcao implements Serializable {

	@Expose
	@SerializedName("indicadorMeioUtilizadoRecepcaoCodigo")
	private Integer indicadorMeioUtilizadoRecepcaoCodigo;

	@Expose
	@SerializedName("indicadorMeioUtilizadoRecepcaoDescricao")
	private String indicadorMeioUtilizadoRecepcaoDescricao;

	public Integer getIndicadorMeioUtilizadoRecepcaoCodigo() {
		return indicadorMeioUtilizadoRecepcaoCodigo;
	}

	public String getIndicadorMeioUtilizadoRecepcaoDescricao() {
		return indicadorMeioUtilizadoRecepcaoDescricao;
	}
}
