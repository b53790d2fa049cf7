/*
 * Holds a return message as a code and text pair, and prints both fields in toString.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class MensagemRetorno implements Serializable {

	public String codigo;
	public String texto;

	@Override
	public String toString() {
		return "MensagemRetorno{" +
				"codigo='" + codigo + '\'' +
				", texto='" + texto + '\'' +
				'}';
	}
}
