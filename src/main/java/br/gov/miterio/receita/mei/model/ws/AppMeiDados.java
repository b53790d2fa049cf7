/*
 * Common base for service replies that Gson fills: return codes and messages under two JSON name
 * pairs, and an abstract dePara that copies reply data into a PessoaJuridicaCadastro.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class AppMeiDados implements Serializable {
    @SerializedName("codigoRetorno") public String codigoRetorno;
    @SerializedName("mensagemRetorno") public String mensagemRetorno;

    public String exception;

    @SerializedName("CodigoMensagemRetorno") public String codigoMensagemRetorno;
    @SerializedName("TextoMensagemRetorno") public String textoMensagemRetorno;

    public abstract void dePara(PessoaJuridicaCadastro cadastro);
}
