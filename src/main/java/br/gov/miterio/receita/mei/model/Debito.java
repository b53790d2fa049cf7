/*
 * Holds one entry read by Gson from JSON with hyphenated keys, plus a checked flag that starts
 * false. Its getters format the due date, turn pa into a month name and year, and map raw tag
 * labels to short ones through a fixed table.
 */
package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static br.gov.miterio.receita.mei.util.Date.LISTA_MESES;
import static br.gov.miterio.receita.mei.util.Date.formatData;

public class Debito implements Serializable {

    public boolean checked;

    public String pa;

    @SerializedName("extensao-receita")
    public String extensaoReceita;

    @SerializedName("data-vencimento")
    public Date dataVencimento;

    public String situacao;

    @SerializedName("valor-declarado")
    public BigDecimal valorDeclarado;

    @SerializedName("valor-principal")
    public BigDecimal valorPrincipal;

    @SerializedName("valor-multa")
    public BigDecimal valorMulta;

    @SerializedName("valor-juros")
    public BigDecimal valorJuros;

    @SerializedName("valor-total")
    public BigDecimal valorTotal;

    @SerializedName("valor-tributo-detalhado")
    public Tributo valorTributoDetalhado;

    public List<String> tag;

    @SerializedName("pa-agrupado-emissao")
    public List<PAAgrupado> paAgrupadoEmissao;

    /**
     * Per-instance, read-only lookup from tag text to a short label; two entries map to
     * themselves, and any text missing from it maps to null.
     */
    private final Map<String, String> TAGS = Collections.unmodifiableMap(new HashMap<String, String>(){
        {
            put("1ª Quota", "1ª Quota");
            put("2ª Quota", "2ª Quota");
            put("Excesso de Receita", "Ex Receita");
            put("Transportador autônomo de carga", "TAC");
        }
    });

    /**
     * Sets checked to false explicitly; running this constructor also runs the field initializer
     * that builds TAGS.
     */
    public Debito() {
        this.checked = false;
    }

    public String getDataVencimentoFormatado() {
        return formatData(dataVencimento);
    }

    /**
     * pa must have at least six characters, with the year in the first four and the month in the
     * next two. A value shaped YYYYMM becomes the LISTA_MESES entry for MM, a slash, then YYYY. A
     * shorter pa throws StringIndexOutOfBoundsException. A month key not in LISTA_MESES puts null
     * before the slash.
     */
    public String getPaFormatado(){
        String ano = pa.substring(0, 4);
        String mes = pa.substring(4, 6);
        return LISTA_MESES.get(mes) + "/" + ano;
    }

    /**
     * Keeps the order of tag, one output entry per input; a null tag list throws
     * NullPointerException, and unknown labels become null entries.
     */
    public List<String> getTags() {
        List<String> lista = new ArrayList<>();
        for (String item : tag){
            lista.add(TAGS.get(item));
        }

        return lista;
    }

    @Override
    public String toString() {
        return "Debito{" +
                "pa='" + pa + '\'' +
                ", extensaoReceita=" + extensaoReceita +
                ", dataVencimento=" + dataVencimento +
                ", situacao='" + situacao + '\'' +
                ", valorDeclarado=" + valorDeclarado +
                ", valorPrincipal=" + valorPrincipal +
                ", valorMulta=" + valorMulta +
                ", valorJuros=" + valorJuros +
                ", valorTotal=" + valorTotal +
                ", valorTributoDetalhado=" + valorTributoDetalhado +
                ", tag=" + tag +
                ", paAgrupadoEmissao=" + paAgrupadoEmissao +
                '}';
    }
}
