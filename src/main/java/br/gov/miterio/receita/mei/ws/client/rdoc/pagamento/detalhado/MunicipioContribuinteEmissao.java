/*
 * Code and description read by Gson from the keys municipioContribuinteEmissaoCodigo and
 * municipioContribuinteEmissaoDescricao. There are no setters, and a missing key leaves its field
 * null, so callers should check the boxed code before unboxing it.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MunicipioContribuinteEmissao implements Serializable {

	@Expose
	@SerializedName("municipioContribuinteEmissaoCodigo")
	private Integer municipioContribuinteEmissaoCodigo;

	@Expose
	@SerializedName("municipioContribuinteEmissaoDescricao")
	private String municipioContribuinteEmissaoDescricao;

	public Integer getMunicipioContribuinteEmissaoCodigo() {
		return municipioContribuinteEmissaoCodigo;
	}

	public String getMunicipioContribuinteEmissaoDescricao() {
		return municipioContribuinteEmissaoDescricao;
	}
}
