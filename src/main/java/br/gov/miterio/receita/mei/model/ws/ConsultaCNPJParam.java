/*
 * Request parameters for a CNPJ query: OS, device id, CNPJ, token and answer, added to
 * ParametroPadrao.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.rfb.model.ParametroPadrao;

public class ConsultaCNPJParam extends ParametroPadrao {
    public String so;
    public String idDispositivo;

    public String cnpj;
    public String token;
    public String resposta;
}
