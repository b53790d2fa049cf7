/*
 * Gson model with a code and a description and getters only. Values come only from
 * deserialization, and a field whose key is missing from the JSON stays null.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModalidadeParcelamento implements Serializable {

	@Expose
	@SerializedName("modalidadeParcelamentoCodigo")
	private Integer modalidadeParcelamentoCodigo;

	@Expose
	@SerializedName("modalidadeParcelamentoDescricao")
	private String modalidadeParcelamentoDescricao;

	public Integer getModalidadeParcelamentoCodigo() {
		return modalidadeParcelamentoCodigo;
	}

	public String getModalidadeParcelamentoDescricao() {
		return modalidadeParcelamentoDescricao;
	}
}
