package br.gov.miterio.receita.rfb.model;

/**
 * Body sent to the token service with the device's cloud id.
 */
public class JsonParam extends ParametroPadrao {

    public String idNuvem;
    public String aplicativo;
    public String so;
    public Boolean fcm;

    public JsonParam() {
    }
}
