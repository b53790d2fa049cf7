package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

/**
 * A bank of the refund service's list ("bancos"), ordered by code.
 */
public class BancoWS implements Serializable, Comparable<BancoWS> {

    @SerializedName("codigo")
    public Integer codigo;

    @SerializedName("nome")
    public String nome;

    @Override
    public int compareTo(BancoWS banco) {
        return Integer.compare(codigo != null ? codigo : 0, banco.codigo != null ? banco.codigo : 0);
    }

    /**
     * "001 - nome", as shown in the bank list.
     */
    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%03d - %s", codigo != null ? codigo : 0, nome != null ? nome : "");
    }
}
