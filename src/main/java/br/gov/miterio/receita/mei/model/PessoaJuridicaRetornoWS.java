/*
 * Carries one web-service reply about a company and turns it into a PessoaJuridicaCadastroNovo.
 * The reply keeps the address as flat strings and the date and time as two separate strings.
 * converter builds a fresh entity through that class's no-argument constructor. update overwrites
 * fields of an entity the caller already has and returns that same object. Both methods join
 * dataConsulta and horaConsulta, parse them as "dd/MM/yyyy HH:mm:ss" and keep the current time
 * when parsing fails, so the entity's dataHoraConsulta is never null after either call.
 */
package br.gov.miterio.receita.mei.model;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PessoaJuridicaRetornoWS implements Serializable {

    private static final String TAG = "PessoaJuridicaRetornoWS";

    public String _id;
    public String cnpj;
    /**
     * Both converter and update copy these flat address parts into a new Endereco.
     */
    public String logradouro;
    public String cep;
    public String municipio;
    public String uf;
    public String numero;
    public String complemento;
    public String bairro;

    public String razaoSocial;
    /**
     * Neither method copies codigoRetorno or mensagemRetorno into the entity, and toString leaves
     * them out.
     */
    public String codigoRetorno;
    public String mensagemRetorno;
    public String situacaoCadastral;
    public String codigoSituacao;
    public String matrizFilial;
    public String naturezaJuridica;
    public String situacaoSimplesNacional;
    public String situacaoSimei;
    public String nomeFantasia;
    public String cnaeprincipal;
    public String nomeEmpresarial;
    public String capitalSocial;
    /**
     * Starts empty, so converter passes on a non-null list unless something assigns null.
     */
    public List<String> telefones = new ArrayList<>();
    public String enteFederativo;
    public String correioEletronico;
    public boolean favorito;
    /**
     * Joined with horaConsulta as "dd/MM/yyyy HH:mm:ss" to build dataHoraConsulta.
     */
    public String dataConsulta;
    public String horaConsulta;
    public int status;
    public List<PeriodoOpcao> periodosOpcao = new ArrayList<>();
    public List<AtividadeEconomica> atividadeEconomicas = new ArrayList<>();
    public IncidenciaTributaria incidenciaTributaria;

    /**
     * Neither converter, update nor toString reads captcha, token or letras.
     */
    public String captcha;
    public String token;
    public String letras;

    public PessoaJuridicaRetornoWS() {

    }

    /**
     * Fields this method does not set keep the defaults of the no-argument constructor, so _id, ni
     * and listaAnosCalendarios are null on the result.
     */
    public PessoaJuridicaCadastroNovo converter() {

        PessoaJuridicaCadastroNovo entidade = new PessoaJuridicaCadastroNovo();

        // Endereço
        Endereco endereco = new Endereco();
        entidade.endereco = endereco;
        endereco.logradouro = logradouro;
        endereco.cep = cep;
        endereco.municipio = municipio;
        endereco.numero = numero;
        endereco.complemento = complemento;
        endereco.bairro = bairro;
        endereco.uf = uf;

        // Data consulta
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        // Gives the shape "dd/MM/yyyy HH:mm:ss" when both parts are present. A null part is joined
        // as the text "null", which the parser rejects.
        String dataFormatada = dataConsulta + " " + horaConsulta;
        // Starts at the current moment and only a successful parse replaces it, so unlike
        // parseDataHora this path never hands the entity null.
        Calendar dataHoraConsulta = Calendar.getInstance();
        if (!TextUtils.isEmpty(dataFormatada)) {
            try {
                dataHoraConsulta.setTime(format.parse(dataFormatada));
            } catch (ParseException e) {
                // The failure is logged and the method continues with the current time in
                // dataHoraConsulta.
                Log.e(TAG, e.getMessage());
            }
        }

        entidade.dataHoraConsulta = dataHoraConsulta;
        entidade.nomeEmpresarial = nomeEmpresarial;
        entidade.matrizFilial = matrizFilial;
        entidade.cnpj = cnpj;

        entidade.razaoSocial = razaoSocial;
        entidade.situacaoCadastral = situacaoCadastral;
        entidade.codigoSituacao = codigoSituacao;
        entidade.naturezaJuridica = naturezaJuridica;
        entidade.situacaoSimplesNacional = situacaoSimplesNacional;
        entidade.situacaoSimei = situacaoSimei;
        entidade.nomeFantasia = nomeFantasia;
        entidade.cnaeprincipal = cnaeprincipal;
        entidade.capitalSocial = capitalSocial;
        // telefones and the two lists below are assigned, not copied, so this reply and the entity
        // share the same list objects.
        entidade.telefones = telefones;
        entidade.enteFederativo = enteFederativo;
        entidade.correioEletronico = correioEletronico;

        entidade.favorito = favorito;
        entidade.status = status;
        entidade.periodosOpcao = periodosOpcao;
        entidade.atividadeEconomicas = atividadeEconomicas;
        entidade.incidenciaTributaria = incidenciaTributaria;
        return entidade;
    }

    @Override
    public String toString() {
        // Labels the output PessoaJuridicaCadastroNovo and groups the flat address fields inside
        // an endereco block, repeating _id and status there. captcha, token, letras, codigoRetorno
        // and mensagemRetorno are omitted.
        return "PessoaJuridicaCadastroNovo{" +
                "_id='" + _id + '\'' +
                ", cnpj='" + cnpj + '\'' +
                ", endereco={" +
                "_id=" + _id +
                ", logradouro='" + logradouro + '\'' +
                ", cep='" + cep + '\'' +
                ", municipio='" + municipio + '\'' +
                ", numero='" + numero + '\'' +
                ", complemento='" + complemento + '\'' +
                ", bairro='" + bairro + '\'' +
                ", uf='" + uf + '\'' +
                ", status=" + status +
                '}' +
                ", razaoSocial='" + razaoSocial + '\'' +
                ", situacaoCadastral='" + situacaoCadastral + '\'' +
                ", codigoSituacao='" + codigoSituacao + '\'' +
                ", matrizFilial='" + matrizFilial + '\'' +
                ", naturezaJuridica='" + naturezaJuridica + '\'' +
                ", situacaoSimplesNacional='" + situacaoSimplesNacional + '\'' +
                ", situacaoSimei='" + situacaoSimei + '\'' +
                ", nomeFantasia='" + nomeFantasia + '\'' +
                ", cnaeprincipal='" + cnaeprincipal + '\'' +
                ", nomeEmpresarial='" + nomeEmpresarial + '\'' +
                ", capitalSocial='" + capitalSocial + '\'' +
                ", telefones=" + telefones +
                ", enteFederativo='" + enteFederativo + '\'' +
                ", correioEletronico='" + correioEletronico + '\'' +
                ", favorito=" + favorito +
                ", dataConsulta=" + dataConsulta +
                ", horaConsulta=" + horaConsulta +
                ", status=" + status +
                ", periodosOpcao=" + periodosOpcao +
                ", atividadeEconomicas=" + atividadeEconomicas +
                ", incidenciaTributaria=" + incidenciaTributaria +
                '}';
    }

    /**
     * Mutates and returns the entity passed in, which must not be null. cnpj, _id, ni,
     * situacaoSimplesNacional, situacaoSimei, periodosOpcao, atividadeEconomicas,
     * incidenciaTributaria and every field not assigned below keep their current values.
     */
    public PessoaJuridicaCadastroNovo update(PessoaJuridicaCadastroNovo entidade) {

        // Endereço
        Endereco endereco = new Endereco();
        // A fresh Endereco replaces the entity's old one, so any other holder of the old Endereco
        // does not see these address values.
        entidade.endereco = endereco;
        entidade.endereco.logradouro = logradouro;
        entidade.endereco.cep = cep;
        entidade.endereco.municipio = municipio;
        entidade.endereco.numero = numero;
        entidade.endereco.complemento = complemento;
        entidade.endereco.bairro = bairro;
        entidade.endereco.uf = uf;

        // Data consulta
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String dataFormatada = dataConsulta + " " + horaConsulta;
        // Follows the same date rule as converter: a failed parse leaves the current time.
        Calendar dataHoraConsulta = Calendar.getInstance();
        if (!TextUtils.isEmpty(dataFormatada)) {
            try {
                dataHoraConsulta.setTime(format.parse(dataFormatada));
            } catch (ParseException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        entidade.dataHoraConsulta = dataHoraConsulta;
        entidade.nomeEmpresarial = nomeEmpresarial;
        entidade.matrizFilial = matrizFilial;
        entidade.razaoSocial = razaoSocial;
        entidade.situacaoCadastral = situacaoCadastral;
        entidade.codigoSituacao = codigoSituacao;
        entidade.naturezaJuridica = naturezaJuridica;
        entidade.nomeFantasia = nomeFantasia;
        entidade.cnaeprincipal = cnaeprincipal;
        entidade.capitalSocial = capitalSocial;
        entidade.telefones = telefones;
        entidade.enteFederativo = enteFederativo;
        entidade.correioEletronico = correioEletronico;
        entidade.favorito = favorito;
        entidade.status = status;
        return entidade;
    }
}
