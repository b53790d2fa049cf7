/*
 * Serializable Gson model of one code and its description. Deserialization alone fills them, and
 * each is null when its JSON key is missing.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipoDocumento implements Serializable {

	@Expose
	@SerializedName("tipoDocumentoCodigo")
	private Integer tipoDocumentoCodigo;

	@Expose
	@SerializedName("tipoDocumentoDescricao")
	private String tipoDocumentoDescricao;

	public Integer getTipoDocumentoCodigo() {
		return tipoDocumentoCodigo;
	}

	public String getTipoDocumentoDescricao() {
		return tipoDocumentoDescricao;
	}
}
