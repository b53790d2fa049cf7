/*
 * Represents one tax line of a period's principal amount: the tax name, read from the JSON key
 * "nome-tributo", its amount and a description. ValoresPA finds entries by an exact,
 * case-sensitive match on nomeTributo, such as "ICMS".
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class ValorDetalhamento implements Serializable {
    @SerializedName("nome-tributo")
    public String nomeTributo;
    public BigDecimal valor;
    public String descricao;

    @Override
    public String toString() {
        return "ValorDetalhamento{" +
                "nomeTributo='" + nomeTributo + '\'' +
                ", valor=" + valor +
                ", descricao='" + descricao + '\'' +
                '}';
    }
}
