/*
 * Base for newer replies that Gson fills. The return message arrives either as a code-and-text
 * object under MensagemRetorno or as plain text under lowercase mensagemRetorno, with an error
 * text under Message.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class AppMeiDadosV3 implements Serializable {
    @SerializedName("codigoRetorno") public String codigoRetorno;

    @SerializedName("MensagemRetorno") public MensagemRetornoEN mensagemRetorno;

    @SerializedName("mensagemRetorno") public String mensagemRetornoEntreposto;

    @SerializedName("Message") public String mensagemErro;

    public abstract void dePara(PessoaJuridicaCadastro cadastro);
}
