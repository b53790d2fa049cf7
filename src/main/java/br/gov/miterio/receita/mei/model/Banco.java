/*
 * Serializable bank entry, ordered by codigo and shown as a formatted code followed by a name.
 */
package br.gov.miterio.receita.mei.model;

import br.gov.miterio.receita.rfb.util.Strings;

import java.io.Serializable;

public class Banco implements Serializable, Comparable<Banco> {
    public String codigo;
    public String descricao;
    public String nome;
    public String regras;

    /**
     * Compares codigo as strings, so "10" sorts before "9". A null codigo on either side throws a
     * NullPointerException.
     */
    @Override
    public int compareTo(Banco banco) {
        return this.codigo.compareTo(banco.codigo);
    }

    /**
     * Prefers nome over descricao, each placed after the code as formatted by Strings.addLeft.
     * With neither present it returns an empty string.
     */
    @Override
    public String toString() {
        if (Strings.isNotEmpty(this.nome)) {
            return Strings.addLeft(this.codigo, '0', 3) + " - " + this.nome;
        }
        if (Strings.isNotEmpty(this.descricao)) {
            return Strings.addLeft(this.codigo, '0', 3) + " - " + this.descricao;
        }
        return "";
    }
}
