/*
 * Gson-mapped record with modalidade, numeroPedido from key numero-pedido, a string list
 * parcelaEmAtraso from key parcela-em-atraso, and situacao. All values are kept as text.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Parcelamento implements Serializable{

    public String modalidade;

    @SerializedName("numero-pedido")
    public String numeroPedido;

    @SerializedName("parcela-em-atraso")
    public List<String> parcelaEmAtraso;

    public String situacao;

    @Override
    public String toString() {
        return "Parcelamento{" +
                "modalidade='" + modalidade + '\'' +
                ", numeroPedido='" + numeroPedido + '\'' +
                ", parcelaEmAtraso=" + parcelaEmAtraso +
                ", situacao='" + situacao + '\'' +
                '}';
    }
}
