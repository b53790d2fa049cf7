/*
 * Empty marker interface that AppMeiDadosSimeiWSEntrada and its subclasses implement.
 */
package br.gov.miterio.receita.mei.model.ws;

public interface AppMeiDadosEntrada {
}
