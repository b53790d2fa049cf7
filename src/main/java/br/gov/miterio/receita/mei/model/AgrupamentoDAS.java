/*
 * Serializable holder pairing numeroProcesso with a list of PAAgrupado entries. Gson reads and
 * writes them under the hyphenated JSON keys "numero-processo" and "lista-pa-agrupado-emissao".
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AgrupamentoDAS implements Serializable {
    @SerializedName("lista-pa-agrupado-emissao")
    public List<PAAgrupado> listaPaAgrupadoEmissao;
    @SerializedName("numero-processo")
    public String numeroProcesso;

    /**
     * The list is stored by reference, so later changes the caller makes to it show through this
     * object.
     */
    public AgrupamentoDAS(String numeroProcesso, List<PAAgrupado> listaPaAgrupadoEmissao) {
        this.numeroProcesso = numeroProcesso;
        this.listaPaAgrupadoEmissao = listaPaAgrupadoEmissao;
    }

    @Override
    public String toString() {
        return "AgrupamentoDAS{numeroProcesso='" + this.numeroProcesso + "', listaPaAgrupadoEmissao=" + this.listaPaAgrupadoEmissao + '}';
    }
}
