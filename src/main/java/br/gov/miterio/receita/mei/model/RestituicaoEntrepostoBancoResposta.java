/*
 * Holds a service reply with a list of BancoWS plus a return code, a message, exception text, and
 * date and time strings. All fields are private, Gson fills them through the annotated keys, and
 * each has a plain getter and setter.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.model.ws.BancoWS;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RestituicaoEntrepostoBancoResposta implements Serializable {
	/**
	 * There is no initializer, so bancos stays null when the key is absent or null. Java
	 * serialization of this object also serializes each BancoWS, so that type must then be
	 * Serializable.
	 */
	@SerializedName("bancos") private List<BancoWS> bancos;
	@SerializedName("codigoRetorno") private String codigoRetorno;
	@SerializedName("dataConsulta") private String dataConsulta;
	@SerializedName("exception") private String exception;
	@SerializedName("horaConsulta") private String horaConsulta;
	@SerializedName("mensagemRetorno") private String mensagemRetorno;

	public List<BancoWS> getBancos() {
		return bancos;
	}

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

	public void setBancos(List<BancoWS> bancos) {
		this.bancos = bancos;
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
}
