/*
 * Takes tax amounts that a reply sends as doubles and copies them, as BigDecimal, into a new
 * IncidenciaTributaria on either cadastro type. Both dePara overloads do the same work, so a
 * change to one should be mirrored in the other.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.IncidenciaTributaria;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastro;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;

import com.google.gson.annotations.SerializedName;

public class AppMeiDadosIncidenciaWS extends AppMeiDados {
    /**
     * These are primitive doubles, so a value missing from the JSON stays 0.0 instead of null and
     * becomes a zero BigDecimal.
     */
    @SerializedName("ValorICMS") public double valorICMS;
    @SerializedName("ValorINSS") public double valorINSS;
    @SerializedName("ValorISS") public double valorISS;
    @SerializedName("ValorTotalDevido") public double valorTotalDevido;
    @SerializedName("AliquotaAplicadaINSS") public double aliquotaAplicadaINSS;

    @Override
    public void dePara(PessoaJuridicaCadastro cadastro) {
        IncidenciaTributaria incidenciaTributaria = new IncidenciaTributaria();
        // BigDecimal.valueOf uses the double's shortest string form, so 0.1 becomes 0.1 and not
        // the long binary expansion that new BigDecimal(0.1) gives.
        incidenciaTributaria.valorICMS = java.math.BigDecimal.valueOf(valorICMS);
        incidenciaTributaria.valorINSS = java.math.BigDecimal.valueOf(valorINSS);
        incidenciaTributaria.valorISS = java.math.BigDecimal.valueOf(valorISS);
        incidenciaTributaria.valorTotalDevido = java.math.BigDecimal.valueOf(valorTotalDevido);
        incidenciaTributaria.aliquotaAplicadaINSS = java.math.BigDecimal.valueOf(aliquotaAplicadaINSS);

        // Each call puts a fresh object on the cadastro, replacing any earlier incidence.
        cadastro.incidenciaTributaria = incidenciaTributaria;
    }

    public void dePara(PessoaJuridicaCadastroNovo cadastro) {
        IncidenciaTributaria incidenciaTributaria = new IncidenciaTributaria();
        incidenciaTributaria.valorICMS = java.math.BigDecimal.valueOf(valorICMS);
        incidenciaTributaria.valorINSS = java.math.BigDecimal.valueOf(valorINSS);
        incidenciaTributaria.valorISS = java.math.BigDecimal.valueOf(valorISS);
        incidenciaTributaria.valorTotalDevido = java.math.BigDecimal.valueOf(valorTotalDevido);
        incidenciaTributaria.aliquotaAplicadaINSS = java.math.BigDecimal.valueOf(aliquotaAplicadaINSS);

        cadastro.incidenciaTributaria = incidenciaTributaria;
    }
}
