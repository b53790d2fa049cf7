/*
 * Holds the same three document fields read by Gson from hyphenated keys, plus an error text.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentoPendencia implements Serializable {
    @SerializedName("tipo-documento")
    public String tipoDocumento;

    @SerializedName("nome-arquivo")
    public String nomeArquivo;

    public String conteudo;

    /**
     * Filled from the capitalized JSON key Message, so one type can carry either a document or an
     * error reply.
     */
    @SerializedName("Message")
    public String mensagemErro;

    @Override
    public String toString() {
        return "DocumentoPendencia{" +
                "tipoDocumento='" + tipoDocumento + '\'' +
                ", nomeArquivo='" + nomeArquivo + '\'' +
                ", conteudo='" + conteudo + '\'' +
                ", mensagemErro='" + mensagemErro + '\'' +
                '}';
    }
}
