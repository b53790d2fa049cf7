package br.gov.miterio.receita.rfb.model;

/**
 * Body of a request posted by URLConnectionUtil.doPost, written as JSON with its public fields.
 */
public class ParametroPadrao {

    public String tokenAuth;

    public ParametroPadrao() {
    }
}
