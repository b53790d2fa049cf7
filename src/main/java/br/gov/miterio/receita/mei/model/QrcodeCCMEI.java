/*
 * Pairs a cnpj with a qrCode string; its dePara override does nothing.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.model.ws.AppMeiDados;

public class QrcodeCCMEI extends AppMeiDados {

    public String cnpj;
    public String qrCode;

    @Override
    public void dePara(PessoaJuridicaCadastro origem) {
    }
}
