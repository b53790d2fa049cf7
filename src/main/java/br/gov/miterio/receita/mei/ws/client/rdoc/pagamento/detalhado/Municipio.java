/*
 * Serializable Gson model of a code and its description. Both fields are read-only and remain null
 * whenever the JSON omits their keys.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Municipio implements Serializable {

	@Expose
	@SerializedName("municipioCodigo")
	private Integer municipioCodigo;

	@Expose
	@SerializedName("municipioDescricao")
	private String municipioDescricao;

	public Integer getMunicipioCodigo() {
		return municipioCodigo;
	}

	public String getMunicipioDescricao() {
		return municipioDescricao;
	}
}
