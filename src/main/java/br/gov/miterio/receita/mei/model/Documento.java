/*
 * Holds a document read by Gson, with type and file name under hyphenated keys and its content as
 * one string; toString includes the full content, so its output grows with the document.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Documento implements Serializable {
    @SerializedName("tipo-documento")
    public String tipoDocumento;

    @SerializedName("nome-arquivo")
    public String nomeArquivo;

    public String conteudo;

    @Override
    public String toString() {
        return "Documento{" +
                "tipoDocumento='" + tipoDocumento + '\'' +
                ", nomeArquivo='" + nomeArquivo + '\'' +
                ", conteudo='" + conteudo + '\'' +
                '}';
    }
}
