/*
 * Request body for a yearly extract: the parent's CNPJ and service code, plus the year, the device
 * id and a fixed OS value of Android.
 */
package br.gov.miterio.receita.mei.model.ws;

public class AppMeiDadosExtratoWSEntrada extends AppMeiDadosSimeiWSEntrada {
    public String ano;
    private String so;
    private String idDispositivo;

    public AppMeiDadosExtratoWSEntrada(String cnpjCompleto, String ano, String idDispositivo) {
        super(cnpjCompleto);
        this.ano = ano;
        this.idDispositivo = idDispositivo;
        this.so = "Android";
    }
}
