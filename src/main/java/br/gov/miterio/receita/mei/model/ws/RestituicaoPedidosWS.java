/*
 * Holds one entry of a refund-request list, mapped by Gson from lower-camel keys: request number
 * and date, DAS number, collection period and date, status, process number, bank account data, two
 * flags and an amount. Besides the no-argument constructor used for reflective creation, two
 * constructors build an entry directly, and they differ only in whether valor is set. toString
 * returns just the request number, so anything that prints the object shows that number alone.
 */
package br.gov.miterio.receita.mei.model.ws;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public
class
RestituicaoPedidosWS implements Serializable {
    /**
     * Primitive number and flag fields default to 0 or false when the reply leaves their key out.
     * An absent value therefore cannot be told apart from a real zero or false.
     */
    @SerializedName("nrPedido")              private long         nrPedido;
    @SerializedName("dataPedido")            private String       dataPedido;

    /**
     * BigInteger holds DAS numbers beyond the range of long without loss.
     */
    @SerializedName("nrDAS")                 private BigInteger   nrDAS;
    @SerializedName("perArrecadacao")        private String       perArrecadacao;
    @SerializedName("dtArrecadacao")         private String       dtArrecadacao;
    @SerializedName("sitPedido")             private String       sitPedido;
    @SerializedName("nrProcesso")            private String       nrProcesso;
    @SerializedName("nrBanco")               private int          nrBanco;
    @SerializedName("nrAgencia")             private int          nrAgencia;
    /**
     * nrConta is a String while nrBanco and nrAgencia are ints, so leading zeros survive only in
     * the account number.
     */
    @SerializedName("nrConta")               private String       nrConta;
    @SerializedName("tpConta")               private String       tpConta;
    /**
     * These flags are primitive here but Boolean in RestituicaoPedidoDetalheWS. Copying from that
     * class into these fields needs a null check to avoid a NullPointerException on unboxing.
     */
    @SerializedName("titularPF")             private boolean      titularPF;
    @SerializedName("podeAlterarDadosBancarios")
                                             private boolean      podeAlterarDadosBancarios;
    /**
     * A single stored amount taken from the reply, unlike RestituicaoPedidoDetalheWS.getValor,
     * which sums tax lines. Among the constructors, only the fourteen-argument one fills it.
     */
    @SerializedName("valor")                 private BigDecimal   valor;

    /**
     * Leaves every field at its default (null, 0 or false) for Gson or the setters to fill.
     */
    public
    RestituicaoPedidosWS() {

    }

    /**
     * Sets every field except valor, which stays null, so code calling getValor on such an entry
     * must handle null.
     */
    public
    RestituicaoPedidosWS(
            long       nrPedido
            , String     dataPedido
            , BigInteger nrDAS
            , String     perArrecadacao
            , String     dtArrecadacao
            , String     sitPedido
            , String     nrProcesso
            , int        nrBanco
            , int        nrAgencia
            , String     nrConta
            , String     tpConta
            , boolean    titularPF
            , boolean    podeAlterarDadosBancarios )
    {
        this.nrPedido                = nrPedido;
        this.dataPedido              = dataPedido;
        this.nrDAS                   = nrDAS;
        this.perArrecadacao          = perArrecadacao;
        this.dtArrecadacao           = dtArrecadacao;
        this.sitPedido               = sitPedido;
        this.nrProcesso              = nrProcesso;
        this.nrBanco                 = nrBanco;
        this.nrAgencia               = nrAgencia;
        this.nrConta                 = nrConta;
        this.tpConta                 = tpConta;
        this.titularPF               = titularPF;
        this.podeAlterarDadosBancarios = podeAlterarDadosBancarios;
    }

    /**
     * Makes the same assignments as the thirteen-argument constructor, plus valor. When a field is
     * added, both constructors need updating together.
     */
    public
    RestituicaoPedidosWS(
            long       nrPedido
            , String     dataPedido
            , BigInteger nrDAS
            , String     perArrecadacao
            , String     dtArrecadacao
            , String     sitPedido
            , String     nrProcesso
            , int        nrBanco
            , int        nrAgencia
            , String     nrConta
            , String     tpConta
            , boolean    titularPF
            , boolean    podeAlterarDadosBancarios
            , BigDecimal valor )
    {
        this.nrPedido                   = nrPedido;
        this.dataPedido                 = dataPedido;
        this.nrDAS                      = nrDAS;
        this.perArrecadacao             = perArrecadacao;
        this.dtArrecadacao              = dtArrecadacao;
        this.sitPedido                  = sitPedido;
        this.nrProcesso                 = nrProcesso;
        this.nrBanco                    = nrBanco;
        this.nrAgencia                  = nrAgencia;
        this.nrConta                    = nrConta;
        this.tpConta                    = tpConta;
        this.titularPF                  = titularPF;
        this.podeAlterarDadosBancarios  = podeAlterarDadosBancarios;
        this.valor                      = valor;
    }

    public
    String
    getDataPedido() {
        return dataPedido;
    }

    public
    String
    getDtArrecadacao() {
        return dtArrecadacao;
    }

    public
    int
    getNrAgencia() {
        return nrAgencia;
    }

    public
    int
    getNrBanco() {
        return nrBanco;
    }

    public
    String
    getNrConta() {
        return nrConta;
    }

    public
    BigInteger
    getNrDAS() {
        return nrDAS;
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
    String
    getSitPedido() {
        return sitPedido;
    }

    public
    String
    getTpConta() {
        return tpConta;
    }

    /**
     * May return null when the entry came from the thirteen-argument constructor or when the reply
     * had no valor key.
     */
    public
    BigDecimal
    getValor() {
        return valor;
    }

    public
    boolean
    isPodeAlterarDadosBancarios() {
        return podeAlterarDadosBancarios;
    }


    public
    boolean
    isTitularPF() {
        return titularPF;
    }


    public
    void
    setDataPedido( String dataPedido ) {
        this.dataPedido = dataPedido;
    }


    public
    void
    setDtArrecadacao( String dtArrecadacao ) {
        this.dtArrecadacao = dtArrecadacao;
    }


    public
    void
    setNrAgencia( int nrAgencia ) {
        this.nrAgencia = nrAgencia;
    }


    public
    void
    setNrBanco( int nrBanco ) {
        this.nrBanco = nrBanco;
    }


    public
    void
    setNrConta( String nrConta ) {
        this.nrConta = nrConta;
    }


    public
    void
    setNrDAS( BigInteger nrDAS ) {
        this.nrDAS = nrDAS;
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
    setPodeAlterarDadosBancarios( boolean podeAlterarDadosBancarios ) {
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
    setTitularPF( boolean titularPF ) {
        this.titularPF = titularPF;
    }


    public
    void
    setTpConta( String tpConta ) {
        this.tpConta = tpConta;
    }


    public
    void
    setValor( BigDecimal valor ) {
        this.valor = valor;
    }


    /**
     * Returns only nrPedido as text, so request 12345 prints as 12345. All other fields, the bank
     * data included, are left out.
     */
    @Override
    public
    String
    toString() {
        return String.valueOf( nrPedido );
    }
}
