/*
 * Carries one period's summary as public Gson-mapped fields: checkbox states, a list of detail
 * entries, the period code and a list of grouped period strings. It can also render the period
 * code as a month label and year for display.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.mei.util.Date;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResumoPA implements Serializable {

    @SerializedName("checkbox-beneficio-inss")
    public Checkbox checkboxBeneficioINSS;
    @SerializedName("checkbox-pa")
    public CheckboxPA checkboxPA;
    @SerializedName("checkbox-quota")
    public Checkbox checkboxQuota;
    @SerializedName("resumo-pa-detalhamento")
    public List<DetalhamentoPA> detalhamentoPA;
    /**
     * Has no SerializedName, so Gson reads it from the key "pa". getPaFormatado expects four year
     * digits followed by two month digits.
     */
    public String pa;
    @SerializedName("pa-agrupado-emissao")
    public List<String> paAgrupadoEmissao;

    /**
     * Takes characters 0 to 3 as the year and 4 to 5 as the month key for Date.LISTA_MESES. For
     * "202403" it returns the entry for "03" followed by "/2024". A null pa, or one shorter than
     * six characters, throws.
     */
    public String getPaFormatado() {
        final String ano = pa.substring(0, 4);
        final String mes = pa.substring(4, 6);
        return Date.LISTA_MESES.get(mes) + "/" + ano;
    }

    @Override
    public String toString() {
        return "ResumoPA{" +
                "pa='" + pa + '\'' +
                ", paAgrupadoEmissao=" + paAgrupadoEmissao +
                ", checkboxPA=" + checkboxPA +
                ", checkboxBeneficioINSS=" + checkboxBeneficioINSS +
                ", checkboxQuota=" + checkboxQuota +
                ", detalhamentoPA=" + detalhamentoPA +
                '}';
    }

}
