/*
 * One PAAgrupado entry, read by Gson from hyphenated JSON keys, with pa, extensaoReceita and two
 * optional Boolean flags.
 */
package br.gov.miterio.receita.mei.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class PAAgrupado implements Serializable  {

    public String pa;

	@SerializedName("extensao-receita")
    public String extensaoReceita;

	@SerializedName("beneficio-inss")
    public Boolean beneficioInss;

    public Boolean quota;

    /**
     * Equality uses only pa and extensaoReceita, matching hashCode, so entries that differ only in
     * beneficioInss or quota count as duplicates in sets and map keys.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        boolean result;
        if(!(obj instanceof PAAgrupado)){
            result = false;
        } else {
            PAAgrupado paAgrupado = (PAAgrupado)obj;
            result = this.pa.equals(paAgrupado.pa) && (this.extensaoReceita.equals(paAgrupado.extensaoReceita));
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Objects.hash(pa, extensaoReceita);
    }

    @Override
    public String toString() {
        return "PAAgrupado{" +
                "pa='" + pa + '\'' +
                ", extensaoReceita='" + extensaoReceita + '\'' +
                ", beneficioInss='" + beneficioInss + '\'' +
                ", quota=" + quota +
                '}';
    }
}
