package br.gov.miterio.receita.rfb.model;

/**
 * Two-digit return codes ("codigoRetorno") of the services that are not success ("00").
 */
public enum CodigoRetorno {

    ERRO_99("99"),
    ERRO_01("01"),
    ERRO_02("02"),
    ERRO_03("03");

    private final String value;

    CodigoRetorno(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
