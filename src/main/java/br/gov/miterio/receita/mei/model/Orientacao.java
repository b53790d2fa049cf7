/*
 * Pairs a title with a link and supplies a fixed list of such pairs.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Orientacao implements Serializable {

	private static final long serialVersionUID = 1L;
	public String titulo;
	public String link;

	public Orientacao(String titulo, String link) {
		this.titulo = titulo;
		this.link = link;
	}

	/**
	 * Builds a new mutable list on every call with two entries in fixed order, so a caller may
	 * change it without affecting later calls.
	 */
	public static List<Orientacao> obterOrientacoes() {

		List<Orientacao> orientacoes = new ArrayList<Orientacao>();
		orientacoes.add(new Orientacao("Declaração IRPF em dispositivos móveis (m-IRPF)", "http://www.receita.miterio.gov.br/PessoaFisica/IRPF/2014/declaracao/dispositivos-moveis.htm"));
		orientacoes.add(new Orientacao("Rascunho da declaração do IRPF 2015", "http://www.receita.miterio.gov.br/PessoaFisica/RascunhoIRPF/RascunhoIRPF.htm"));
		return orientacoes;
	}

}
