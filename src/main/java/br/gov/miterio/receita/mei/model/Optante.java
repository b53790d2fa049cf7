/*
 * Gson-mapped holder for a Cnpj, read from key cnpjBean, and a CPF number.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Optante implements Serializable{

	@SerializedName("cnpjBean")
	public Cnpj cnpj;

	public Long nrCPF;


}
