/*
 * Groups a situation, a quota, values and dates read by Gson, the last two under the hyphenated
 * keys valores-pa and datas-pa; toString nests each part's own toString.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetalhamentoPA implements Serializable {
    public Situacao situacao;

    public Quota quota;

    @SerializedName("valores-pa")
    public ValoresPA valoresPA;

    @SerializedName("datas-pa")
    public DatasPA datasPA;

    @Override
    public String toString() {
        return "DetalhamentoPA{" +
                "situacao=" + situacao +
                ", quota=" + quota +
                ", valoresPA=" + valoresPA +
                ", datasPA=" + datasPA +
                '}';
    }
}
