package br.gov.miterio.receita.mei.model;

import com.google.gson.annotations.SerializedName;

public class CheckboxPA extends Checkbox {
    @SerializedName("seleciona-todos")
    public boolean selecionaTodos;

    @Override
    public String toString() {
        return "CheckboxPA{selecionaTodos=" + this.selecionaTodos + ", checked=" + this.checked + ", disabled=" + this.disabled + '}';
    }
}
