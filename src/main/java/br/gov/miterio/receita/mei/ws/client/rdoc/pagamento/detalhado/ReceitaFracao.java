/*
 * Holds two numeric codes and two texts that Gson reads from or writes to JSON under keys matching
 * the field names. The getters and setters only read and assign the fields, with no checks or
 * conversion.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceitaFracao implements Serializable {

	@Expose()
	@SerializedName(value = "extensaoReceitaCodigo")
	private Long extensaoReceitaCodigo;

	@Expose()
	@SerializedName(value = "extensaoReceitaTexto")
	private String extensaoReceitaTexto;

	@Expose()
	@SerializedName(value = "receitaCodigo")
	private Long receitaCodigo;

	@Expose()
	@SerializedName(value = "receitaNome")
	private String receitaNome;

	public Long getExtensaoReceitaCodigo() {
		return this.extensaoReceitaCodigo;
	}

	public String getExtensaoReceitaTexto() {
		return this.extensaoReceitaTexto;
	}

	public Long getReceitaCodigo() {
		return this.receitaCodigo;
	}

	public String getReceitaNome() {
		return this.receitaNome;
	}

	public void setExtensaoReceitaCodigo(Long extensaoReceitaCodigo) {
		this.extensaoReceitaCodigo = extensaoReceitaCodigo;
	}

	public void setExtensaoReceitaTexto(String extensaoReceitaTexto) {
		this.extensaoReceitaTexto = extensaoReceitaTexto;
	}

	public void setReceitaCodigo(Long receitaCodigo) {
		this.receitaCodigo = receitaCodigo;
	}

	public void setReceitaNome(String receitaNome) {
		this.receitaNome = receitaNome;
	}

}
