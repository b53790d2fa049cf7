/*
 * Request body for a payment document: the parent's CNPJ and service code, plus the period, the
 * year, a quota flag, the device id and a fixed OS value of Android.
 */
package br.gov.miterio.receita.mei.model.ws;

public class DocumentoArrecadacaoEntradaWS extends AppMeiDadosSimeiWSEntrada {
    public String competencia;
    public String ano;
    public boolean quotas;
    private String so;
    private String idDispositivo;

    public DocumentoArrecadacaoEntradaWS(String cnpjCompleto, String competencia, String ano, boolean quotas, String idDispositivo) {
        super(cnpjCompleto);

        this.competencia = competencia;
        this.ano = ano;
        this.quotas = quotas;
        this.idDispositivo = idDispositivo;
        this.so = "Android";
    }
}
