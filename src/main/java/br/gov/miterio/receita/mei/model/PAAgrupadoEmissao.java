/*
 * Wraps a list of PAAgrupado and an optional date under the JSON keys pa-agrupado-emissao and
 * data-pagamento-informada. The one-argument constructor leaves dataPagamento null, and Gson by
 * default leaves null fields out when it serializes.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PAAgrupadoEmissao implements Serializable {

    @SerializedName("data-pagamento-informada")
    public Date dataPagamento;

    @SerializedName("pa-agrupado-emissao")
    public List<PAAgrupado> paAgrupado;

    public PAAgrupadoEmissao(List<PAAgrupado> paAgrupado) {
        this.paAgrupado = paAgrupado;
    }

    public PAAgrupadoEmissao(List<PAAgrupado> paAgrupado, Date dataPagamento) {
        this.paAgrupado = paAgrupado;
        this.dataPagamento = dataPagamento;
    }

    @Override
    public String toString() {
        return "PAAgrupadoEmissao{" +
                "paAgrupado=" + paAgrupado +
                ", dataPagamento=" + dataPagamento +
                '}';
    }
}
