/*
 * Request model that carries the interested CNPJ, DAS number, bank account data, beneficiary flag,
 * a per-tax breakdown and a few descriptive fields. It writes part of them to a JSON string by
 * hand. Callers fill it either through the full constructor or through the empty one plus setters,
 * then call toJson; toString gives a debug view of every field.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao.model;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RestituicaoSolicitacao {

    public Long                           cnpjInteressado;
    public Long                           nrDAS;
    public Integer                        nrBanco;
    public Integer                        nrAgencia;
    public String                         nrConta;
    public String                         tpConta;
    public Boolean                        beneficiarioPF;
    public List<RestituicaoSolicitacaoTributo> tributos;
    public String                         arrecadacao;
    public BigDecimal                              valor;
    public String                         competencia;

    public RestituicaoSolicitacao() {

    }

    /**
     * Arguments are stored as given, with no checks. The tributos list is kept by reference, so
     * later changes to it show up in toJson.
     */
    public RestituicaoSolicitacao(Long cnpjInteressado, Long nrDAS, Integer nrBanco, Integer nrAgencia, String nrConta,
                                  String tpConta, Boolean beneficiarioPF, List<RestituicaoSolicitacaoTributo> tributos,
                                  String arrecadacao, BigDecimal valor, String competencia) {
        this.cnpjInteressado = cnpjInteressado;
        this.nrDAS           = nrDAS;
        this.nrBanco         = nrBanco;
        this.nrAgencia       = nrAgencia;
        this.nrConta         = nrConta;
        this.tpConta         = tpConta;
        this.beneficiarioPF  = beneficiarioPF;
        this.tributos        = tributos;
        this.arrecadacao     = arrecadacao;
        this.valor           = valor;
        this.competencia     = competencia;
    }

    public String getArrecadacao() {
        return arrecadacao;
    }

    public Boolean getBeneficiarioPF() {
        return beneficiarioPF;
    }

    public Long getCnpjInteressado() {
        return cnpjInteressado;
    }

    public String getCompetencia() {
        return competencia;
    }

    public Integer getNrAgencia() {
        return nrAgencia;
    }

    public Integer getNrBanco() {
        return nrBanco;
    }

    public String getNrConta() {
        return nrConta;
    }

    public Long getNrDAS() {
        return nrDAS;
    }

    public String getTpConta() {
        return tpConta;
    }

    public List<RestituicaoSolicitacaoTributo> getTributos() {
        return tributos;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setArrecadacao(String arrecadacao) {
        this.arrecadacao = arrecadacao;
    }

    public void setBeneficiarioPF(Boolean beneficiarioPF) {
        this.beneficiarioPF = beneficiarioPF;
    }

    public void setCnpjInteressado(Long cnpjInteressado) {
        this.cnpjInteressado = cnpjInteressado;
    }

    public void setCompetencia(String competencia) {
        this.competencia = competencia;
    }

    public void setNrAgencia(Integer nrAgencia) {
        this.nrAgencia = nrAgencia;
    }

    public void setNrBanco(Integer nrBanco) {
        this.nrBanco = nrBanco;
    }

    public void setNrConta(String nrConta) {
        this.nrConta = nrConta;
    }

    public void setNrDAS(Long nrDAS) {
        this.nrDAS = nrDAS;
    }

    public void setTpConta(String tpConta) {
        this.tpConta = tpConta;
    }

    public void setTributos(List<RestituicaoSolicitacaoTributo> tributos) {
        this.tributos = tributos;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    /**
     * Builds the JSON by concatenation. Numbers and the Boolean are written bare and nrConta and
     * tpConta in quotes, so a null number prints as null and a null string as "null". arrecadacao,
     * valor and competencia are not written.
     */
    public String toJson() {
        String json;
        json = "{"
                + "\"cnpjInteressado\":" + getCnpjInteressado() + ","
                + "\"nrDAS\":" + getNrDAS() + ","
                + "\"nrBanco\":" + getNrBanco() + ","
                + "\"nrAgencia\":" + getNrAgencia() + ","
                + "\"nrConta\":\"" + getNrConta() + "\","
                + "\"tpConta\":\"" + getTpConta() + "\","
                + "\"beneficiarioPF\":" + getBeneficiarioPF() + ","
                + "\"tributos\":[";
        // Each tax becomes one object. For two taxes with valorPedido 10.0 and 5.5 the array reads
        // [{..."valorPedido":10.0},{..."valorPedido":5.5}], and an empty list gives []. The list
        // must not be null, since the loop iterates it directly.
        ArrayList<String> tributos = new ArrayList<>();
        for (RestituicaoSolicitacaoTributo tributo : getTributos()) {
            tributos.add("{"
                    + "\"sqDesdobramento\":" + tributo.getSqDesdobramento() + ","
                    + "\"codigoReceita\":" + tributo.getCodigoReceita() + ","
                    + "\"valorPedido\":" + tributo.getValorPedido()
                    + "}");
        }
        // TextUtils.join puts commas only between items, so no trailing comma is left before the
        // closing bracket.
        json += TextUtils.join(",", tributos);
        json += "]}";
        return json;
    }

    @Override
    public String toString() {
        // Unlike toJson, this lists all eleven fields, with tributos shown through each item's own
        // toString.
        return "RestituicaoSolicitacao{" +
                "cnpjInteressado=" + cnpjInteressado +
                ", nrDAS=" + nrDAS +
                ", nrBanco=" + nrBanco +
                ", nrAgencia=" + nrAgencia +
                ", nrConta='" + nrConta + '\'' +
                ", tpConta='" + tpConta + '\'' +
                ", beneficiarioPF=" + beneficiarioPF +
                ", tributos=" + tributos +
                ", arrecadacao='" + arrecadacao + '\'' +
                ", valor='" + valor + '\'' +
                ", competencia='" + competencia + '\'' +
                '}';
    }
}
