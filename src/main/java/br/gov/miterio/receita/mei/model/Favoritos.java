/*
 * Declares adding, removing and a membership check for PessoaJuridicaCadastro entries, leaving
 * storage to implementations.
 */
package br.gov.miterio.receita.mei.model;

public interface Favoritos {

    void adicionar(PessoaJuridicaCadastro pessoaJuridicaCadastro);

    void remover(PessoaJuridicaCadastro pessoaJuridicaCadastro);

    boolean isFavorito(PessoaJuridicaCadastro pessoaJuridicaCadastro);
}
