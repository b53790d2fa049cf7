/*
 * Holds a service reply made of seven private strings. Gson fills each one from the key in its
 * annotation, and each field has a plain getter and setter. dataConsulta and horaConsulta stay as
 * raw, separate strings, and nothing here parses or checks any field.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestituicaoEntrepostoAlterarDadosBancariosResposta implements Serializable {
	/**
	 * Each key repeats the field name, so the annotation fixes the JSON name: renaming the Java
	 * field still reads the same key.
	 */
	@SerializedName("codigoRetorno") private String codigoRetorno;
	@SerializedName("dataConsulta") private String dataConsulta;
	/**
	 * exception is a String taken from the JSON, not a Throwable.
	 */
	@SerializedName("exception") private String exception;
	@SerializedName("horaConsulta") private String horaConsulta;
	@SerializedName("mensagemRetorno") private String mensagemRetorno;
	@SerializedName("nrPedido") private String nrPedido;
	@SerializedName("nrProcesso") private String nrProcesso;

	public String getCodigoRetorno() {
		return codigoRetorno;
	}

	public String getDataConsulta() {
		return dataConsulta;
	}

	public String getException() {
		return exception;
	}

	public String getHoraConsulta() {
		return horaConsulta;
	}

	public String getMensagemRetorno() {
		return mensagemRetorno;
	}

	public String getNrPedido() {
		return nrPedido;
	}

	public String getNrProcesso() {
		return nrProcesso;
	}
	public void setCodigoRetorno(String codigoRetorno) {
		this.codigoRetorno = codigoRetorno;
	}

	public void setDataConsulta(String dataConsulta) {
		this.dataConsulta = dataConsulta;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setHoraConsulta(String horaConsulta) {
		this.horaConsulta = horaConsulta;
	}

	public void setMensagemRetorno(String mensagemRetorno) {
		this.mensagemRetorno = mensagemRetorno;
	}

	public void setNrPedido(String nrPedido) {
		this.nrPedido = nrPedido;
	}

	public void setNrProcesso(String nrProcesso) {
		this.nrProcesso = nrProcesso;
	}
}
