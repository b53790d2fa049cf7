/*
 * Gson model of a code and description with getters only. The boxed code is null when the JSON
 * omits it, so compare it with equals or check it for null first.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SituacaoDocumento implements Serializable {

	@Expose
	@SerializedName("situacaoDocumentoCodigo")
	private Integer situacaoDocumentoCodigo;

	@Expose
	@SerializedName("situacaoDocumentoDescricao")
	private String situacaoDocumentoDescricao;

	public Integer getSituacaoDocumentoCodigo() {
		return situacaoDocumentoCodigo;
	}

	public String getSituacaoDocumentoDescricao() {
		return situacaoDocumentoDescricao;
	}
}
