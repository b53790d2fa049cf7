/*
 * Holds a code and description pair that Gson reads from, and writes to, the JSON keys
 * condicaoCodigo and condicaoDescricao; the accessors only read and assign these fields.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CondicaoDocumento implements Serializable {
	/**
	 * Boxed Integer, so a missing key leaves null rather than zero.
	 */
	@Expose
	@SerializedName("condicaoCodigo")
	private Integer condicaoCodigo;
	
	@Expose
	@SerializedName("condicaoDescricao")
	private String condicaoDescricao;

	public Integer getCondicaoCodigo() {
		return condicaoCodigo;
	}

	public String getCondicaoDescricao() {
		return condicaoDescricao;
	}

	public void setCondicaoCodigo(Integer condicaoCodigo) {
		this.condicaoCodigo = condicaoCodigo;
	}

	public void setCondicaoDescricao(String condicaoDescricao) {
		this.condicaoDescricao = condicaoDescricao;
	}
	
	
}
