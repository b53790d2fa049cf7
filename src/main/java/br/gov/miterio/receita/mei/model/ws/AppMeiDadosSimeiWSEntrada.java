/*
 * Base request body carrying the full CNPJ and a fixed service code set in the constructor.
 */
package br.gov.miterio.receita.mei.model.ws;

public class AppMeiDadosSimeiWSEntrada implements AppMeiDadosEntrada {
    public String cnpjCompleto;
    public String codServico;

    public AppMeiDadosSimeiWSEntrada(String cnpjCompleto) {
        this.cnpjCompleto = cnpjCompleto;
        this.codServico = "37122PGMEI";
    }
}
