/*
 * Collects what Gson reads for Pendencias: dasnsimeiNaoEntregue as strings, a list of
 * Parcelamento, one Cobranca and a list of Cobranca, each under a hyphenated JSON key. It extends
 * DocumentoPendencia, and toString also prints that type's mensagemErro, tipoDocumento,
 * nomeArquivo and conteudo fields.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Pendencias extends DocumentoPendencia implements Serializable {

    @SerializedName("dasnsimei-nao-entregue")
    public List<String> dasnsimeiNaoEntregue;

    public List<Parcelamento> parcelamento;

    @SerializedName("debito-cobranca")
    public Cobranca debitoCobranca;

    @SerializedName("debito-processo")
    public List<Cobranca> debitoProcesso;

    @Override
    public String toString() {
        return "Pendencias{" +
                "dasnsimeiNaoEntregue=" + dasnsimeiNaoEntregue +
                ", parcelamento=" + parcelamento +
                ", debitoCobranca=" + debitoCobranca +
                ", debitoProcesso=" + debitoProcesso +
                ", mensagemErro='" + mensagemErro + '\'' +
                ", tipoDocumento='" + tipoDocumento + '\'' +
                ", nomeArquivo='" + nomeArquivo + '\'' +
                ", conteudo='" + conteudo + '\'' +
                '}';
    }
}
