package br.gov.miterio.receita.rfb.model;

/**
 * Values of the standard request headers sent by URLConnectionUtil.doPost; a null value leaves
 * its header out.
 */
public class HeaderPadrao {

    public String aplicativo;
    public String versao;
    public String dispositivo;
    public String versaoApp;

    public HeaderPadrao() {
    }

    public HeaderPadrao(String aplicativo, String versao, String dispositivo, String versaoApp) {
        this.aplicativo = aplicativo;
        this.versao = versao;
        this.dispositivo = dispositivo;
        this.versaoApp = versaoApp;
    }
}
