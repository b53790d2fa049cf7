/*
 * Serializable pair of flags, checked and disabled, both false by default, shown together by
 * toString.
 */
package br.gov.miterio.receita.mei.model;

import java.io.Serializable;

public class Checkbox implements Serializable {
    public boolean checked;
    public boolean disabled;

    @Override
    public String toString() {
        return "Checkbox{checked=" + this.checked + ", disabled=" + this.disabled + '}';
    }
}
