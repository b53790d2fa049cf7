/*
 * Data holder for one table entry. It keeps app version, four words, year, month, day, hour range
 * and minute-group range, all as strings, each with its own getter and setter.
 */
package br.gov.miterio.receita.mei.util.seguranca;

public class Token {
	/**
	 * Fields are public, so callers can read or change them without going through the accessors.
	 */
	public String versaoAPP;
	public String palavra1;
	public String palavra2;
	public String palavra3;
	public String palavra4;
	public String ano;
	public String mes;
	/**
	 * Day of month as text, "1" to "30" for the entries TabelaToken builds.
	 */
	public String dia;
	/**
	 * Holds range text such as "0-23"; grupoMinutos likewise holds "1-288" when filled by
	 * TabelaToken.addToken.
	 */
	public String hora;
	public String grupoMinutos;
	public String getAno() {
		return ano;
	}
	public String getDia() {
		return dia;
	}
	public String getGrupoMinutos() {
		return grupoMinutos;
	}
	public String getHora() {
		return hora;
	}
	public String getMes() {
		return mes;
	}
	public String getPalavra1() {
		return palavra1;
	}
	public String getPalavra2() {
		return palavra2;
	}
	public String getPalavra3() {
		return palavra3;
	}
	public String getPalavra4() {
		return palavra4;
	}
	public String getVersaoAPP() {
		return versaoAPP;
	}
	public void setAno(String ano) {
		this.ano = ano;
	}
	public void setDia(String dia) {
		this.dia = dia;
	}
	public void setGrupoMinutos(String grupoMinutos) {
		this.grupoMinutos = grupoMinutos;
	}
	public void setHora(String hora) {
		this.hora = hora;
	}
	public void setMes(String mes) {
		this.mes = mes;
	}
	public void setPalavra1(String palavra1) {
		this.palavra1 = palavra1;
	}
	public void setPalavra2(String palavra2) {
		this.palavra2 = palavra2;
	}
	public void setPalavra3(String palavra3) {
		this.palavra3 = palavra3;
	}
	public void setPalavra4(String palavra4) {
		this.palavra4 = palavra4;
	}
	public void setVersaoAPP(String versaoApp) {
		this.versaoAPP = versaoApp;
	}
	
	
}
