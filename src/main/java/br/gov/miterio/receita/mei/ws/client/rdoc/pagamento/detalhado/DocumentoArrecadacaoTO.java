/*
 * Holds one DocumentoArrecadacaoTO record as a plain data object that Gson fills from JSON and
 * writes back, with one private field per JSON key and a public getter and setter for each. No
 * method computes, checks or defaults anything. Each getter returns the stored reference and each
 * setter replaces it, so every field except desmembramentos stays null until JSON or a caller sets
 * it. Nested values such as the condition, indicators, municipalities, revenue slots and situation
 * are typed by other classes of this package, and the breakdown arrives as a list of
 * Desmembramento. Implementing Serializable lets the whole graph go through Java serialization,
 * which throws NotSerializableException for any non-null nested value whose class is not
 * serializable.
 */
package br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No constructor is declared, so Java supplies a public no-argument one. Gson can call it when
 * reading JSON, which means the desmembramentos initializer runs before the fields are filled.
 * equals and hashCode are inherited from Object, so two instances holding the same values are
 * equal only if they are the same object.
 */
public class DocumentoArrecadacaoTO implements Serializable {
    @Expose
    @SerializedName("agenciaCodigo")
    private Long agenciaCodigo;
    @Expose
    @SerializedName("bancoCodigo")
    private Long bancoCodigo;
    /**
     * Kept as String, unlike the numeric codes around it that are stored as Long, so leading zeros
     * or punctuation in the JSON text come through unchanged.
     */
    @Expose
    @SerializedName("cnpjPrestador")
    private String cnpjPrestador;
    @Expose
    @SerializedName("condicaoDocumento")
    private CondicaoDocumento condicaoDocumento;
    /**
     * A Long keeps only the numeric value. A number written as 01234567890 is held and printed as
     * 1234567890, so any fixed-width display must pad it again.
     */
    @Expose
    @SerializedName("cpfSegurado")
    private Long cpfSegurado;
    /**
     * The Date fields are parsed and written by whatever date handling the Gson instance uses,
     * since this class fixes no format. They are mutable java.util.Date objects passed by
     * reference through the getters and setters.
     */
    @Expose
    @SerializedName("dataArrecadacao")
    private Date dataArrecadacao;
    @Expose
    @SerializedName("dataEmissao")
    private Date dataEmissao;
    @Expose
    @SerializedName("dataLimitePagamento")
    private Date dataLimitePagamento;
    @Expose
    @SerializedName("dataRecepcao")
    private Date dataRecepcao;
    @Expose
    @SerializedName("dataRecepcaoEmitido")
    private Date dataRecepcaoEmitido;
    @Expose
    @SerializedName("dataVencimento")
    private Date dataVencimento;
    @Expose
    @SerializedName("edbaSequencial")
    private Long edbaSequencial;
    /**
     * A Long holds whole numbers only. A fractional JSON value such as 1.5 makes Gson fail rather
     * than round.
     */
    @Expose
    @SerializedName("grandePorteValor")
    private Long grandePorteValor;
    @Expose
    @SerializedName("idDepositoCEF")
    private Long idDepositoCEF;
    /**
     * The indicator fields from here on hold instances of separate classes of this package. How
     * their JSON objects map into values is decided in those classes, not here.
     */
    @Expose
    @SerializedName("indicadorAutomacao")
    private IndicadorAutomacao indicadorAutomacao;
    @Expose
    @SerializedName("indicadorAutorizacaoDebitoCC")
    private IndicadorAutorizacaoDebitoCC indicadorAutorizacaoDebitoCC;
    @Expose
    @SerializedName("indicadorFormaPagamento")
    private IndicadorFormaPagamento indicadorFormaPagamento;
    @Expose
    @SerializedName("indicadorMeioColeta")
    private IndicadorMeioColeta indicadorMeioColeta;
    @Expose
    @SerializedName("indicadorMeioUtilizadoRecepcao")
    private IndicadorMeioUtilizadoRecepcao indicadorMeioUtilizadoRecepcao;
    /**
     * indicadorOrigem is the one indicator held as a bare Long rather than its own type, so no
     * class of this package interprets its value.
     */
    @Expose
    @SerializedName("indicadorOrigem")
    private Long indicadorOrigem;
    @Expose
    @SerializedName("modalidadeArrecadacao")
    private ModalidadeArrecadacao modalidadeArrecadacao;
    @Expose
    @SerializedName("municipioClassificao")
    private Municipio municipioClassificao;
    @Expose
    @SerializedName("municipioContribuinteEmissao")
    private MunicipioContribuinteEmissao municipioContribuinteEmissao;
    @Expose
    @SerializedName("natureza")
    private Natureza natureza;
    /**
     * Held as String, so the JSON text is kept exactly as received, with no numeric parsing.
     */
    @Expose
    @SerializedName("ni")
    private String ni;
    @Expose
    @SerializedName("numeroCadastroNacionalObras")
    private Long numeroCadastroNacionalObras;
    @Expose
    @SerializedName("numeroControleRecepcao")
    private String numeroControleRecepcao;
    @Expose
    @SerializedName("numeroDocumento")
    private Long numeroDocumento;
    @Expose
    @SerializedName("numeroDocumentoVinculado")
    private Long numeroDocumentoVinculado;
    @Expose
    @SerializedName("numeroIdentificacaoImovel")
    private Long numeroIdentificacaoImovel;
    @Expose
    @SerializedName("numeroInscricaoDAU")
    private Long numeroInscricaoDAU;
    @Expose
    @SerializedName("numeroInscricaoTrabalhador")
    private Long numeroInscricaoTrabalhador;
    @Expose
    @SerializedName("numeroInscricaoTrabalhadorNI")
    private Long numeroInscricaoTrabalhadorNI;
    @Expose
    @SerializedName("numeroRegistro")
    private Long numeroRegistro;
    /**
     * periodoApuracao, like processo and numeroControleRecepcao, is plain text. No period or
     * format is parsed or validated here.
     */
    @Expose
    @SerializedName("periodoApuracao")
    private String periodoApuracao;
    @Expose
    @SerializedName("procedencia")
    private Procedencia procedencia;
    @Expose
    @SerializedName("processo")
    private String processo;
    @Expose
    @SerializedName("protocoloDebitoCC")
    private Long protocoloDebitoCC;
    /**
     * There are three fixed revenue slots, each pairing a ReceitaFracao with a Double amount. The
     * slots are independent, so any of them may be set while the others stay null.
     */
    @Expose
    @SerializedName("receita01")
    private ReceitaFracao receita01;
    @Expose
    @SerializedName("receita01Valor")
    private Double receita01Valor;
    @Expose
    @SerializedName("receita02")
    private ReceitaFracao receita02;
    @Expose
    @SerializedName("receita02Valor")
    private Double receita02Valor;
    @Expose
    @SerializedName("receita03")
    private ReceitaFracao receita03;
    @Expose
    @SerializedName("receita03Valor")
    private Double receita03Valor;
    /**
     * redeLocalValor and the three slot amounts are Double, while the valor fields below are
     * BigDecimal. Combining them needs a conversion, for example
     * BigDecimal.valueOf(receita01Valor), which also fails on a null Double.
     */
    @Expose
    @SerializedName("redeLocalValor")
    private Double redeLocalValor;
    @Expose
    @SerializedName("referencia")
    private Long referencia;
    @Expose
    @SerializedName("segmentoProcedencia")
    private SegmentoProcedencia segmentoProcedencia;
    @Expose
    @SerializedName("sistemaGerador")
    private SistemaGerador sistemaGerador;
    @Expose
    @SerializedName("sistemaInteresse")
    private SistemaInteresse sistemaInteresse;
    @Expose
    @SerializedName("situacaoDocumento")
    private SituacaoDocumento situacaoDocumento;
    @Expose
    @SerializedName("tipoDocumento")
    private TipoDocumento tipoDocumento;
    /**
     * uaAtualContribuinte is a String, while the two other ua fields below are Long, so code
     * comparing them must convert one side first.
     */
    @Expose
    @SerializedName("uaAtualContribuinte")
    private String uaAtualContribuinte;
    @Expose
    @SerializedName("uaClassificacaoReceitaPrincipal")
    private Long uaClassificacaoReceitaPrincipal;
    @Expose
    @SerializedName("uaContribuinteEmissao")
    private Long uaContribuinteEmissao;
    /**
     * These amounts are BigDecimal, whose equals also weighs scale. new BigDecimal("2.0") is not
     * equal to new BigDecimal("2.00"), but compareTo returns 0 for them, so amount checks should
     * use compareTo.
     */
    @Expose
    @SerializedName("valorDJESDNL")
    private BigDecimal valorDJESDNL;
    @Expose
    @SerializedName("valorDJESDTD")
    private BigDecimal valorDJESDTD;
    @Expose
    @SerializedName("valorDJESUNL")
    private BigDecimal valorDJESUNL;
    @Expose
    @SerializedName("valorDJESUTD")
    private BigDecimal valorDJESUTD;
    @Expose
    @SerializedName("valorDJEVTDC")
    private BigDecimal valorDJEVTDC;
    @Expose
    @SerializedName("valorRestituicao")
    private BigDecimal valorRestituicao;
    @Expose
    @SerializedName("valorSaldoJuros")
    private BigDecimal valorSaldoJuros;
    @Expose
    @SerializedName("valorSaldoMulta")
    private BigDecimal valorSaldoMulta;
    @Expose
    @SerializedName("valorSaldoPrincipal")
    private BigDecimal valorSaldoPrincipal;
    /**
     * valorTotal is stored as received. Nothing in this class derives it from the saldo or revenue
     * fields or keeps it equal to their sum.
     */
    @Expose
    @SerializedName("valorTotal")
    private BigDecimal valorTotal;
    /**
     * Starts as an empty ArrayList, so a new instance, or one read from JSON that lacks this key,
     * returns an empty list rather than null. Only setDesmembramentos or an explicit JSON value
     * replaces it.
     */
    @Expose
    @SerializedName("desmembramentos")
    private List<Desmembramento> desmembramentos = new ArrayList<Desmembramento>();

    /**
     * Getters return the stored field as it is, with no copy or default. A field never set and
     * absent from the JSON reads as null.
     */
    public Long getAgenciaCodigo() {
        return agenciaCodigo;
    }

    public Long getBancoCodigo() {
        return bancoCodigo;
    }

    public String getCnpjPrestador() {
        return cnpjPrestador;
    }

    public CondicaoDocumento getCondicaoDocumento() {
        return condicaoDocumento;
    }

    public Long getCpfSegurado() {
        return cpfSegurado;
    }

    /**
     * Returns the same Date instance that is stored. Calling setTime on it changes this object's
     * value too.
     */
    public Date getDataArrecadacao() {
        return dataArrecadacao;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public Date getDataLimitePagamento() {
        return dataLimitePagamento;
    }

    public Date getDataRecepcao() {
        return dataRecepcao;
    }

    public Date getDataRecepcaoEmitido() {
        return dataRecepcaoEmitido;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    /**
     * Returns the live list, not a copy, so a caller's add or remove changes this document's
     * breakdown directly.
     */
    public List<Desmembramento> getDesmembramentos() {
        return desmembramentos;
    }

    public Long getEdbaSequencial() {
        return edbaSequencial;
    }

    public Long getGrandePorteValor() {
        return grandePorteValor;
    }

    public Long getIdDepositoCEF() {
        return idDepositoCEF;
    }

    public IndicadorAutomacao getIndicadorAutomacao() {
        return indicadorAutomacao;
    }

    public IndicadorAutorizacaoDebitoCC getIndicadorAutorizacaoDebitoCC() {
        return indicadorAutorizacaoDebitoCC;
    }

    public IndicadorFormaPagamento getIndicadorFormaPagamento() {
        return indicadorFormaPagamento;
    }

    public IndicadorMeioColeta getIndicadorMeioColeta() {
        return indicadorMeioColeta;
    }

    public IndicadorMeioUtilizadoRecepcao getIndicadorMeioUtilizadoRecepcao() {
        return indicadorMeioUtilizadoRecepcao;
    }

    public Long getIndicadorOrigem() {
        return indicadorOrigem;
    }

    public ModalidadeArrecadacao getModalidadeArrecadacao() {
        return modalidadeArrecadacao;
    }

    public Municipio getMunicipioClassificao() {
        return municipioClassificao;
    }

    public MunicipioContribuinteEmissao getMunicipioContribuinteEmissao() {
        return municipioContribuinteEmissao;
    }

    public Natureza getNatureza() {
        return natureza;
    }

    public String getNi() {
        return ni;
    }

    public Long getNumeroCadastroNacionalObras() {
        return numeroCadastroNacionalObras;
    }

    public String getNumeroControleRecepcao() {
        return numeroControleRecepcao;
    }

    public Long getNumeroDocumento() {
        return numeroDocumento;
    }

    public Long getNumeroDocumentoVinculado() {
        return numeroDocumentoVinculado;
    }

    public Long getNumeroIdentificacaoImovel() {
        return numeroIdentificacaoImovel;
    }

    public Long getNumeroInscricaoDAU() {
        return numeroInscricaoDAU;
    }

    public Long getNumeroInscricaoTrabalhador() {
        return numeroInscricaoTrabalhador;
    }

    public Long getNumeroInscricaoTrabalhadorNI() {
        return numeroInscricaoTrabalhadorNI;
    }

    public Long getNumeroRegistro() {
        return numeroRegistro;
    }

    public String getPeriodoApuracao() {
        return periodoApuracao;
    }

    public Procedencia getProcedencia() {
        return procedencia;
    }

    public String getProcesso() {
        return processo;
    }

    public Long getProtocoloDebitoCC() {
        return protocoloDebitoCC;
    }

    public ReceitaFracao getReceita01() {
        return receita01;
    }

    /**
     * Returns a Double that may be null. Assigning it to a double without a check unboxes it and
     * throws NullPointerException.
     */
    public Double getReceita01Valor() {
        return receita01Valor;
    }

    public ReceitaFracao getReceita02() {
        return receita02;
    }

    public Double getReceita02Valor() {
        return receita02Valor;
    }

    public ReceitaFracao getReceita03() {
        return receita03;
    }

    public Double getReceita03Valor() {
        return receita03Valor;
    }

    public Double getRedeLocalValor() {
        return redeLocalValor;
    }

    public Long getReferencia() {
        return referencia;
    }

    public SegmentoProcedencia getSegmentoProcedencia() {
        return segmentoProcedencia;
    }

    public SistemaGerador getSistemaGerador() {
        return sistemaGerador;
    }

    public SistemaInteresse getSistemaInteresse() {
        return sistemaInteresse;
    }

    public SituacaoDocumento getSituacaoDocumento() {
        return situacaoDocumento;
    }

    public TipoDocumento getTipoDocumento() {
        return tipoDocumento;
    }

    public String getUaAtualContribuinte() {
        return uaAtualContribuinte;
    }

    public Long getUaClassificacaoReceitaPrincipal() {
        return uaClassificacaoReceitaPrincipal;
    }

    public Long getUaContribuinteEmissao() {
        return uaContribuinteEmissao;
    }

    public BigDecimal getValorDJESDNL() {
        return valorDJESDNL;
    }

    public BigDecimal getValorDJESDTD() {
        return valorDJESDTD;
    }

    public BigDecimal getValorDJESUNL() {
        return valorDJESUNL;
    }

    public BigDecimal getValorDJESUTD() {
        return valorDJESUTD;
    }

    public BigDecimal getValorDJEVTDC() {
        return valorDJEVTDC;
    }

    public BigDecimal getValorRestituicao() {
        return valorRestituicao;
    }

    public BigDecimal getValorSaldoJuros() {
        return valorSaldoJuros;
    }

    public BigDecimal getValorSaldoMulta() {
        return valorSaldoMulta;
    }

    public BigDecimal getValorSaldoPrincipal() {
        return valorSaldoPrincipal;
    }

    /**
     * May be null when the JSON had no total. No fallback sum is computed.
     */
    public BigDecimal getValorTotal() {
        return valorTotal;
    }

    /**
     * Setters store the argument directly, with no validation, so null and out-of-range values are
     * accepted as they are.
     */
    public void setAgenciaCodigo(Long agenciaCodigo) {
        this.agenciaCodigo = agenciaCodigo;
    }

    public void setBancoCodigo(Long bancoCodigo) {
        this.bancoCodigo = bancoCodigo;
    }

    public void setCnpjPrestador(String cnpjPrestador) {
        this.cnpjPrestador = cnpjPrestador;
    }

    public void setCondicaoDocumento(CondicaoDocumento condicaoDocumento) {
        this.condicaoDocumento = condicaoDocumento;
    }

    public void setCpfSegurado(Long cpfSegurado) {
        this.cpfSegurado = cpfSegurado;
    }

    /**
     * Keeps the caller's Date reference. Later changes the caller makes to that Date show up here.
     */
    public void setDataArrecadacao(Date dataArrecadacao) {
        this.dataArrecadacao = dataArrecadacao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public void setDataLimitePagamento(Date dataLimitePagamento) {
        this.dataLimitePagamento = dataLimitePagamento;
    }

    public void setDataRecepcao(Date dataRecepcao) {
        this.dataRecepcao = dataRecepcao;
    }

    public void setDataRecepcaoEmitido(Date dataRecepcaoEmitido) {
        this.dataRecepcaoEmitido = dataRecepcaoEmitido;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to it show up
     * here. Passing null replaces the empty default, and getDesmembramentos then returns null.
     */
    public void setDesmembramentos(List<Desmembramento> desmembramentos) {
        this.desmembramentos = desmembramentos;
    }

    public void setEdbaSequencial(Long edbaSequencial) {
        this.edbaSequencial = edbaSequencial;
    }

    public void setGrandePorteValor(Long grandePorteValor) {
        this.grandePorteValor = grandePorteValor;
    }

    public void setIdDepositoCEF(Long idDepositoCEF) {
        this.idDepositoCEF = idDepositoCEF;
    }

    public void setIndicadorAutomacao(IndicadorAutomacao indicadorAutomacao) {
        this.indicadorAutomacao = indicadorAutomacao;
    }

    public void setIndicadorAutorizacaoDebitoCC(IndicadorAutorizacaoDebitoCC indicadorAutorizacaoDebitoCC) {
        this.indicadorAutorizacaoDebitoCC = indicadorAutorizacaoDebitoCC;
    }

    public void setIndicadorFormaPagamento(IndicadorFormaPagamento indicadorFormaPagamento) {
        this.indicadorFormaPagamento = indicadorFormaPagamento;
    }

    public void setIndicadorMeioColeta(IndicadorMeioColeta indicadorMeioColeta) {
        this.indicadorMeioColeta = indicadorMeioColeta;
    }

    public void setIndicadorMeioUtilizadoRecepcao(IndicadorMeioUtilizadoRecepcao indicadorMeioUtilizadoRecepcao) {
        this.indicadorMeioUtilizadoRecepcao = indicadorMeioUtilizadoRecepcao;
    }

    public void setIndicadorOrigem(Long indicadorOrigem) {
        this.indicadorOrigem = indicadorOrigem;
    }

    public void setModalidadeArrecadacao(ModalidadeArrecadacao modalidadeArrecadacao) {
        this.modalidadeArrecadacao = modalidadeArrecadacao;
    }

    public void setMunicipioClassificao(Municipio municipioClassificao) {
        this.municipioClassificao = municipioClassificao;
    }

    public void setMunicipioContribuinteEmissao(MunicipioContribuinteEmissao municipioContribuinteEmissao) {
        this.municipioContribuinteEmissao = municipioContribuinteEmissao;
    }

    public void setNatureza(Natureza natureza) {
        this.natureza = natureza;
    }

    public void setNi(String ni) {
        this.ni = ni;
    }

    public void setNumeroCadastroNacionalObras(Long numeroCadastroNacionalObras) {
        this.numeroCadastroNacionalObras = numeroCadastroNacionalObras;
    }

    public void setNumeroControleRecepcao(String numeroControleRecepcao) {
        this.numeroControleRecepcao = numeroControleRecepcao;
    }

    public void setNumeroDocumento(Long numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public void setNumeroDocumentoVinculado(Long numeroDocumentoVinculado) {
        this.numeroDocumentoVinculado = numeroDocumentoVinculado;
    }

    public void setNumeroIdentificacaoImovel(Long numeroIdentificacaoImovel) {
        this.numeroIdentificacaoImovel = numeroIdentificacaoImovel;
    }

    public void setNumeroInscricaoDAU(Long numeroInscricaoDAU) {
        this.numeroInscricaoDAU = numeroInscricaoDAU;
    }

    public void setNumeroInscricaoTrabalhador(Long numeroInscricaoTrabalhador) {
        this.numeroInscricaoTrabalhador = numeroInscricaoTrabalhador;
    }

    public void setNumeroInscricaoTrabalhadorNI(Long numeroInscricaoTrabalhadorNI) {
        this.numeroInscricaoTrabalhadorNI = numeroInscricaoTrabalhadorNI;
    }

    public void setNumeroRegistro(Long numeroRegistro) {
        this.numeroRegistro = numeroRegistro;
    }

    public void setPeriodoApuracao(String periodoApuracao) {
        this.periodoApuracao = periodoApuracao;
    }

    public void setProcedencia(Procedencia procedencia) {
        this.procedencia = procedencia;
    }

    public void setProcesso(String processo) {
        this.processo = processo;
    }

    public void setProtocoloDebitoCC(Long protocoloDebitoCC) {
        this.protocoloDebitoCC = protocoloDebitoCC;
    }

    public void setReceita01(ReceitaFracao receita01) {
        this.receita01 = receita01;
    }

    /**
     * Sets only the amount of slot 01. The matching ReceitaFracao is set separately through
     * setReceita01, and nothing links the two.
     */
    public void setReceita01Valor(Double receita01Valor) {
        this.receita01Valor = receita01Valor;
    }

    public void setReceita02(ReceitaFracao receita02) {
        this.receita02 = receita02;
    }

    public void setReceita02Valor(Double receita02Valor) {
        this.receita02Valor = receita02Valor;
    }

    public void setReceita03(ReceitaFracao receita03) {
        this.receita03 = receita03;
    }

    public void setReceita03Valor(Double receita03Valor) {
        this.receita03Valor = receita03Valor;
    }

    public void setRedeLocalValor(Double redeLocalValor) {
        this.redeLocalValor = redeLocalValor;
    }

    public void setReferencia(Long referencia) {
        this.referencia = referencia;
    }

    public void setSegmentoProcedencia(SegmentoProcedencia segmentoProcedencia) {
        this.segmentoProcedencia = segmentoProcedencia;
    }

    public void setSistemaGerador(SistemaGerador sistemaGerador) {
        this.sistemaGerador = sistemaGerador;
    }

    public void setSistemaInteresse(SistemaInteresse sistemaInteresse) {
        this.sistemaInteresse = sistemaInteresse;
    }

    public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
        this.situacaoDocumento = situacaoDocumento;
    }

    public void setTipoDocumento(TipoDocumento tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public void setUaAtualContribuinte(String uaAtualContribuinte) {
        this.uaAtualContribuinte = uaAtualContribuinte;
    }

    public void setUaClassificacaoReceitaPrincipal(Long uaClassificacaoReceitaPrincipal) {
        this.uaClassificacaoReceitaPrincipal = uaClassificacaoReceitaPrincipal;
    }

    public void setUaContribuinteEmissao(Long uaContribuinteEmissao) {
        this.uaContribuinteEmissao = uaContribuinteEmissao;
    }

    public void setValorDJESDNL(BigDecimal valorDJESDNL) {
        this.valorDJESDNL = valorDJESDNL;
    }

    public void setValorDJESDTD(BigDecimal valorDJESDTD) {
        this.valorDJESDTD = valorDJESDTD;
    }

    public void setValorDJESUNL(BigDecimal valorDJESUNL) {
        this.valorDJESUNL = valorDJESUNL;
    }

    public void setValorDJESUTD(BigDecimal valorDJESUTD) {
        this.valorDJESUTD = valorDJESUTD;
    }

    public void setValorDJEVTDC(BigDecimal valorDJEVTDC) {
        this.valorDJEVTDC = valorDJEVTDC;
    }

    public void setValorRestituicao(BigDecimal valorRestituicao) {
        this.valorRestituicao = valorRestituicao;
    }

    public void setValorSaldoJuros(BigDecimal valorSaldoJuros) {
        this.valorSaldoJuros = valorSaldoJuros;
    }

    public void setValorSaldoMulta(BigDecimal valorSaldoMulta) {
        this.valorSaldoMulta = valorSaldoMulta;
    }

    public void setValorSaldoPrincipal(BigDecimal valorSaldoPrincipal) {
        this.valorSaldoPrincipal = valorSaldoPrincipal;
    }

    /**
     * Replaces only the stored total. The saldo and revenue fields are not touched or recomputed.
     */
    public void setValorTotal(BigDecimal valorTotal) {
        this.valorTotal = valorTotal;
    }
}
