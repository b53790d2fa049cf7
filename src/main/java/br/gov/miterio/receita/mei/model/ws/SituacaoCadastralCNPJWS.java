/*
 * Mutable snapshot of a company's registration status, kept as public fields with no accessors or
 * annotations. Besides the scalar strings, it nests an address, option periods, economic
 * activities, tax incidence and a list of phone numbers. It also carries a query timestamp and a
 * favourite flag.
 */
package br.gov.miterio.receita.mei.model.ws;

import br.gov.miterio.receita.mei.model.AtividadeEconomica;
import br.gov.miterio.receita.mei.model.Endereco;
import br.gov.miterio.receita.mei.model.IncidenciaTributaria;
import br.gov.miterio.receita.mei.model.PeriodoOpcao;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class SituacaoCadastralCNPJWS implements Serializable {

    /**
     * The primitives status and favorito default to 0 and false when never set, unlike the object
     * fields, which default to null.
     */
    public int status;
    public Calendar dataConsulta;
    public String _id;
    public Endereco endereco;
    public List<PeriodoOpcao> periodosOpcao;
    public List<AtividadeEconomica> atividadeEconomicas;
    public IncidenciaTributaria incidenciaTributaria;

    public String cnpj;
    public String nomeEmpresarial;
    public String nomeFantasia;
    public String naturezaJuridica;
    public String capitalSocial;
    public String codigoRetorno;
    public String mensagemRetorno;
    public String situacaoCadastral;
    public String cnaeprincipal;
    public String situacaoSimplesNacional;
    public String situacaoSimei;
    public String enteFederativo;
    public String codigoSituacao;
    public String razaoSocial;
    public String matrizFilial;
    public List<String> telefones;
    public String correioEletronico;
    public boolean favorito;
}
