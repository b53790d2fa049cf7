/*
 * AppMeiDados subtype carrying nomeArquivo and pdf strings. Its dePara override leaves the object
 * unchanged.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.model.ws.AppMeiDados;

public class CCMEI extends AppMeiDados {
    public String nomeArquivo;
    public String pdf;

    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {
    }
}
