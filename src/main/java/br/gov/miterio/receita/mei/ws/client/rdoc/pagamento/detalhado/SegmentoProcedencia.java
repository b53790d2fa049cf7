/*
 * Gson model of a boxed Integer code and its description, set only by deserialization from
 * same-named keys. Either field may be null, so do not unbox the code unchecked.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SegmentoProcedencia implements Serializable {

	@Expose
	@SerializedName("segmentoProcedenciaCodigo")
	private Integer segmentoProcedenciaCodigo;

	@Expose
	@SerializedName("segmentoProcedenciaDescricao")
	private String segmentoProcedenciaDescricao;

	public Integer getSegmentoProcedenciaCodigo() {
		return segmentoProcedenciaCodigo;
	}

	public String getSegmentoProcedenciaDescricao() {
		return segmentoProcedenciaDescricao;
	}
}
