/*
 * Holds the detailed view of one refund request: request number and date, CNPJ, DAS number,
 * collection period and date, status and process, the original bank account, the refund bank
 * account with its ISPB, stored compensation and refund amounts, and an array of PedidoTributo
 * lines. The fields carry no annotations, so a name-based mapper matches JSON keys to the field
 * names as written. Two getters compute their result instead of returning a field. getValor sums
 * each line's requested amount, and getValorDeferido sums granted amounts while skipping nulls.
 * Both walk tributos, so it must be set before either is called.
 */
package br.gov.miterio.receita.mei.model.ws;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;

public
class
RestituicaoPedidoDetalheWS
        implements Serializable {
    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without going through the setters.
     */
    String                cnpjInteressado;

    String                codigoRetorno;

    String                dataConsulta;

    String                dataPedido;

    String                dataRestituicao;

    String                dtArrecadacao;

    String                exception;

    String                horaConsulta;

    String                mensagemRetorno;

    /**
     * The bank, agency and refund-account numbers are primitive ints, so a missing value reads as
     * 0 rather than null. nrConta, by contrast, is a String.
     */
    int                   nrAgencia;

    int                   nrAgenciaRestituicao;

    int                   nrBanco;

    int                   nrBancoRestituicao;

    String                nrConta;

    int                   nrContaRestituicao;

    /**
     * BigInteger holds DAS numbers beyond the range of long without loss.
     */
    BigInteger            nrDAS;
    /**
     * Unlike the other bank numbers, the refund ISPB is boxed and can be null.
     */
    Integer               nrIspbRestituicao;

    long                  nrPedido;

    String                nrProcesso;

    String                perArrecadacao;

    /**
     * These two flags are Boolean wrappers here, while RestituicaoPedidosWS uses primitive
     * booleans for the same names. Copying from this class into that one needs a null check.
     */
    Boolean               podeAlterarDadosBancarios;

    String                sitPedido;

    Boolean               titularPF;
    String tpConta;
    String tpContaRestituicao;

    /**
     * getValor, getValorDeferido and toString all read this array. If it is null, both sums throw
     * NullPointerException, while toString prints null.
     */
    PedidoTributo[] tributos;
    /**
     * valorCompensacao and valorRestituicao are stored as received and are not derived from
     * tributos.
     */
    BigDecimal valorCompensacao;

    BigDecimal valorRestituicao;


    /**
     * Leaves every reference field null and every int and long at 0 until setters or a mapper fill
     * them.
     */
    public
    RestituicaoPedidoDetalheWS() {
    }


    public
    String
    getCnpjInteressado() {
        return cnpjInteressado;
    }


    public
    String
    getCodigoRetorno() {
        return codigoRetorno;
    }


    public
    String
    getDataConsulta() {
        return dataConsulta;
    }


    public
    String
    getDataPedido() {
        return dataPedido;
    }


    public
    String
    getDataRestituicao() {
        return dataRestituicao;
    }


    public
    String
    getDtArrecadacao() {
        return dtArrecadacao;
    }


    public
    String
    getException() {
        return exception;
    }


    public
    String
    getHoraConsulta() {
        return horaConsulta;
    }


    public
    String
    getMensagemRetorno() {
        return mensagemRetorno;
    }


    public
    int
    getNrAgencia() {
        return nrAgencia;
    }


    public
    int
    getNrAgenciaRestituicao() {
        return nrAgenciaRestituicao;
    }


    public
    int
    getNrBanco() {
        return nrBanco;
    }


    public
    int
    getNrBancoRestituicao() {
        return nrBancoRestituicao;
    }


    public
    String
    getNrConta() {
        return nrConta;
    }


    public
    int
    getNrContaRestituicao() {
        return nrContaRestituicao;
    }


    public
    BigInteger
    getNrDAS() {
        return nrDAS;
    }

    public
    Integer
    getNrIspbRestituicao() {
        return nrIspbRestituicao;
    }

    public
    long
    getNrPedido() {
        return nrPedido;
    }


    public
    String
    getNrProcesso() {
        return nrProcesso;
    }


    public
    String
    getPerArrecadacao() {
        return perArrecadacao;
    }


    public
    Boolean
    getPodeAlterarDadosBancarios() {
        return podeAlterarDadosBancarios;
    }


    public
    String
    getSitPedido() {
        return sitPedido;
    }


    public
    Boolean
    getTitularPF() {
        return titularPF;
    }


    public
    String
    getTpConta() {
        return tpConta;
    }


    public
    String
    getTpContaRestituicao() {
        return tpContaRestituicao;
    }


    /**
     * Returns the array itself, so writes into it change the totals that the sum getters compute
     * later.
     */
    public
    PedidoTributo[]
    getTributos() {
        return tributos;
    }


    /**
     * Sums valorPedido across tributos. Each line's amount is passed straight to add, so every
     * entry needs a non-null valorPedido or the call throws NullPointerException.
     */
    public
    BigDecimal
    getValor() {
        // Starting from 0.0 gives the result a scale of at least 1, because add keeps the larger
        // scale. Lines of 10 and 5 give 15.0, lines of 10.50 and 5.25 give 15.75, and an empty
        // array gives 0.0.
        BigDecimal valorPedido = BigDecimal.valueOf( 0.0 );

        for ( PedidoTributo tributo : tributos ) { valorPedido = valorPedido.add( tributo.valorPedido ); }

        return valorPedido;
    }


    public
    BigDecimal
    getValorCompensacao() {
        return valorCompensacao;
    }


    /**
     * Totals the granted amounts of tributos. Lines whose valorDeferido is null are skipped, so
     * they add nothing instead of failing the way getValor would.
     */
    public
    BigDecimal
    getValorDeferido() {
        // Uses the same 0.0 seed as getValor, so with no granted values the result is 0.0, not
        // null. For example, lines holding null and 7.30 give 7.30.
        BigDecimal valorDeferido = BigDecimal.valueOf( 0.0 );

        for ( PedidoTributo tributo : tributos ) {
            if ( tributo.valorDeferido != null ) {
                valorDeferido = valorDeferido.add( tributo.valorDeferido );
            }
        }

        return valorDeferido;
    }


    public
    BigDecimal
    getValorRestituicao() {
        return valorRestituicao;
    }


    public
    void
    setCnpjInteressado( String cnpjInteressado ) {
        this.cnpjInteressado = cnpjInteressado;
    }


    public
    void
    setCodigoRetorno( String codigoRetorno ) {
        this.codigoRetorno = codigoRetorno;
    }


    public
    void
    setDataConsulta( String dataConsulta ) {
        this.dataConsulta = dataConsulta;
    }


    public
    void
    setDataPedido( String dataPedido ) {
        this.dataPedido = dataPedido;
    }


    public
    void
    setDataRestituicao( String dataRestituicao ) {
        this.dataRestituicao = dataRestituicao;
    }


    public
    void
    setDtArrecadacao( String dtArrecadacao ) {
        this.dtArrecadacao = dtArrecadacao;
    }


    public
    void
    setException( String exception ) {
        this.exception = exception;
    }


    public
    void
    setHoraConsulta( String horaConsulta ) {
        this.horaConsulta = horaConsulta;
    }


    public
    void
    setMensagemRetorno( String mensagemRetorno ) {
        this.mensagemRetorno = mensagemRetorno;
    }


    public
    void
    setNrAgencia( int nrAgencia ) {
        this.nrAgencia = nrAgencia;
    }


    public
    void
    setNrAgenciaRestituicao( int nrAgenciaRestituicao ) {
        this.nrAgenciaRestituicao = nrAgenciaRestituicao;
    }


    public
    void
    setNrBanco( int nrBanco ) {
        this.nrBanco = nrBanco;
    }


    public
    void
    setNrBancoRestituicao( int nrBancoRestituicao ) {
        this.nrBancoRestituicao = nrBancoRestituicao;
    }


    public
    void
    setNrConta( String nrConta ) {
        this.nrConta = nrConta;
    }


    public
    void
    setNrContaRestituicao( int nrContaRestituicao ) {
        this.nrContaRestituicao = nrContaRestituicao;
    }


    public
    void
    setNrDAS( BigInteger nrDAS ) {
        this.nrDAS = nrDAS;
    }

    public
    void
    setNrIspbRestituicao( Integer nrIspbRestituicao ) {
        this.nrIspbRestituicao = nrIspbRestituicao;
    }


    public
    void
    setNrPedido( long nrPedido ) {
        this.nrPedido = nrPedido;
    }


    public
    void
    setNrProcesso( String nrProcesso ) {
        this.nrProcesso = nrProcesso;
    }


    public
    void
    setPerArrecadacao( String perArrecadacao ) {
        this.perArrecadacao = perArrecadacao;
    }


    public
    void
    setPodeAlterarDadosBancarios( Boolean podeAlterarDadosBancarios ) {
        this.podeAlterarDadosBancarios =
                podeAlterarDadosBancarios;
    }


    public
    void
    setSitPedido( String sitPedido ) {
        this.sitPedido = sitPedido;
    }


    public
    void
    setTitularPF( Boolean titularPF ) {
        this.titularPF = titularPF;
    }


    public
    void
    setTpConta( String tpConta ) {
        this.tpConta = tpConta;
    }


    public
    void
    setTpContaRestituicao( String tpContaRestituicao ) {
        this.tpContaRestituicao =
                tpContaRestituicao;
    }


    /**
     * Replaces the array that the two totals iterate over. The assignment keeps the caller's
     * array, with no copy.
     */
    public
    void
    setTributos( PedidoTributo[] tributos ) {
        this.tributos = tributos;
    }


    public
    void
    setValorCompensacao( BigDecimal valorCompensacao ) {
        this.valorCompensacao = valorCompensacao;
    }


    public
    void
    setValorRestituicao( BigDecimal valorRestituicao ) {
        this.valorRestituicao = valorRestituicao;
    }

    /**
     * Lists every field, both bank accounts included. Arrays.toString renders each PedidoTributo
     * through its own toString and prints null when tributos is unset.
     */
    @Override
    public String toString() {
        return "RestituicaoPedidoDetalheWS{" +
                "nrPedido=" + nrPedido +
                ", dataPedido='" + dataPedido + '\'' +
                ", cnpjInteressado='" + cnpjInteressado + '\'' +
                ", nrDAS=" + nrDAS +
                ", perArrecadacao='" + perArrecadacao + '\'' +
                ", dtArrecadacao='" + dtArrecadacao + '\'' +
                ", sitPedido='" + sitPedido + '\'' +
                ", nrProcesso='" + nrProcesso + '\'' +
                ", nrBanco=" + nrBanco +
                ", nrAgencia=" + nrAgencia +
                ", nrConta='" + nrConta + '\'' +
                ", tpConta='" + tpConta + '\'' +
                ", titularPF=" + titularPF +
                ", podeAlterarDadosBancarios=" + podeAlterarDadosBancarios +
                ", valorCompensacao=" + valorCompensacao +
                ", valorRestituicao=" + valorRestituicao +
                ", dataRestituicao='" + dataRestituicao + '\'' +
                ", nrBancoRestituicao=" + nrBancoRestituicao +
                ", nrAgenciaRestituicao=" + nrAgenciaRestituicao +
                ", nrContaRestituicao=" + nrContaRestituicao +
                ", tpContaRestituicao='" + tpContaRestituicao + '\'' +
                ", tributos=" + Arrays.toString(tributos) +
                ", nrIspbRestituicao=" + nrIspbRestituicao +
                '}';
    }
}
