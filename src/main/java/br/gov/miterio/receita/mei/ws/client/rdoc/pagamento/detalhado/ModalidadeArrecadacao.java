/*
 * Read-only pair of a boxed Integer code and its description, filled by Gson from same-named keys.
 * A missing code stays null, so an == check against an int would unbox it.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModalidadeArrecadacao implements Serializable {

	@Expose
	@SerializedName("modalidadeArrecadacaoCodigo")
	private Integer modalidadeArrecadacaoCodigo;

	@Expose
	@SerializedName("modalidadeArrecadacaoDescricao")
	private String modalidadeArrecadacaoDescricao;

	public Integer getModalidadeArrecadacaoCodigo() {
		return modalidadeArrecadacaoCodigo;
	}

	public String getModalidadeArrecadacaoDescricao() {
		return modalidadeArrecadacaoDescricao;
	}
}
