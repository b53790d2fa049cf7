/*
 * Has the same shape as PAAgrupadoEmissao, but Gson writes the list under pa-agrupado-recalculo.
 * The one-argument constructor leaves dataPagamento null, so by default Gson leaves the
 * data-pagamento-informada key out.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PAAgrupadoRecalculo implements Serializable {

    @SerializedName("data-pagamento-informada")
    public Date dataPagamento;

    @SerializedName("pa-agrupado-recalculo")
    public List<PAAgrupado> paAgrupado;

    public PAAgrupadoRecalculo(List<PAAgrupado> paAgrupado) {
        this.paAgrupado = paAgrupado;
    }

    public PAAgrupadoRecalculo(List<PAAgrupado> paAgrupado, Date dataPagamento) {
        this.paAgrupado = paAgrupado;
        this.dataPagamento = dataPagamento;
    }

    @Override
    public String toString() {
        return "PAAgrupadoRecalculo{" +
                "paAgrupado=" + paAgrupado +
                ", dataPagamento=" + dataPagamento +
                '}';
    }
}
