/*
 * Request payload pairing a company number with an auth token. The constructor sets both, and both
 * stay public and mutable.
 */
package br.gov.miterio.receita.mei.model.ws;

import java.io.Serializable;

public class SituacaoCadastralCNPJWSEntrada implements Serializable {

    public String cnpj;

    public String tokenAuth;

    public SituacaoCadastralCNPJWSEntrada(String cnpj, String token) {
        this.cnpj = cnpj;
        this.tokenAuth = token;
    }
}
