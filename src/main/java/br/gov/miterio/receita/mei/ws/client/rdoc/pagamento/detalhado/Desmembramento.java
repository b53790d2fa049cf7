/*
 * Carries one JSON record that Gson maps field by field through the @SerializedName keys,
 * including nested Destinacao, ModalidadeParcelamento, Municipio and SistemaInteresse objects and
 * a list of Fracao items. Every member after the fields is a plain getter or setter with no
 * validation, copying or computation, so the object holds exactly what was read or last set. All
 * fields use reference types, so a key absent from the JSON leaves null rather than zero, except
 * fracoes, which starts as an empty list.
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
 * Serializable, so each non-null field value, nested objects included, must itself be Serializable
 * or Java serialization throws NotSerializableException.
 */
public class Desmembramento implements Serializable {
	@Expose
	@SerializedName("cnpjPrestador")
	private String cnpjPrestador;

	/**
	 * Held as a number, so any leading zeros of the digits are not kept; printing at a fixed width
	 * is up to the caller, unlike cnpjPrestador, which is a String.
	 */
	@Expose
	@SerializedName("cpfSegurado")
	private Long cpfSegurado;
	
	/**
	 * Parsed and written in the date format configured on the Gson instance; the getter returns
	 * this same mutable Date, so changing it changes this record.
	 */
	@Expose
	@SerializedName("dataVencimento")
	private Date dataVencimento;
	
	@Expose
	@SerializedName("destinacao")
	private Destinacao destinacao;

	@Expose
	@SerializedName("gestao")
	private Long gestao;
	
	@Expose
	@SerializedName("identificadorDepositoCEF")
	private Long identificadorDepositoCEF;

	@Expose
	@SerializedName("indicadorOcorrencia")
	private Long indicadorOcorrencia;
	
	@Expose
	@SerializedName("indicadorOrigem")
	private Long indicadorOrigem;
	
	@Expose
	@SerializedName("modalidadeParcelamento")
	private ModalidadeParcelamento modalidadeParcelamento;

	/**
	 * municipio and municipioClassificacao share the Municipio type but are filled from separate
	 * JSON keys.
	 */
	@Expose
	@SerializedName("municipio")
	private Municipio municipio;
	
	@Expose
	@SerializedName("municipioClassificacao")
	private Municipio municipioClassificacao;
	
	@Expose
	@SerializedName("numeroCadastroNacionalObras")
	private Long numeroCadastroNacionalObras;

	@Expose
	@SerializedName("numeroDocumento")
	private Long numeroDocumento;
	
	@Expose
	@SerializedName("numeroIdentificacaoImovel")
	private Long numeroIdentificacaoImovel;

	@Expose
	@SerializedName("numeroIdentificacaoTrabalhador")
	private Long numeroIdentificacaoTrabalhador;
	
	@Expose
	@SerializedName("numeroIdentificadorParcelamento")
	private Long numeroIdentificadorParcelamento;
	
	@Expose
	@SerializedName("numeroInscricaoDAU")
	private Long numeroInscricaoDAU;
	
	@Expose
	@SerializedName("numeroRegistro")
	private Long numeroRegistro;
	
	/**
	 * Kept as raw text; no date parsing or format check happens here.
	 */
	@Expose
	@SerializedName("periodoApuracao")
	private String periodoApuracao;

	@Expose
	@SerializedName("processo")
	private String processo;
	
	@Expose
	@SerializedName("referencia")
	private String referencia;

	@Expose
	@SerializedName("sequencialDesmembramento")
	private Long sequencialDesmembramento;
	
	@Expose
	@SerializedName("sistemaInteresse")
	private SistemaInteresse sistemaInteresse;
	
	@Expose
	@SerializedName("uaClassificacaoCodigo")
	private Long uaClassificacaoCodigo;
	
	@Expose
	@SerializedName("uaClassificacaoPGFPGFN")
	private Long uaClassificacaoPGFPGFN;

	@Expose
	@SerializedName("ug")
	private Long ug;
	
	@Expose
	@SerializedName("unidadeFederativaSigla")
	private String unidadeFederativaSigla;
	
	/**
	 * Money values are BigDecimal, so Gson reads the JSON number text without double rounding;
	 * compare them with compareTo, since equals also checks scale, e.g. 2.5 and 2.50 are not
	 * equal.
	 */
	@Expose
	@SerializedName("valorJuros")
	private BigDecimal valorJuros;

	@Expose
	@SerializedName("valorMulta")
	private BigDecimal valorMulta;
	
	@Expose
	@SerializedName("valorPrincipal")
	private BigDecimal valorPrincipal;
	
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
	 * Stored as received and never derived here: with valorPrincipal 100.00, valorMulta 2.00 and
	 * valorJuros 1.50 in the JSON, getValorTotal returns whatever valorTotal held, or null if that
	 * key was absent, not 103.50.
	 */
	@Expose
	@SerializedName("valorTotal")
	private BigDecimal valorTotal;
	
	/**
	 * Starts empty, so a record whose JSON lacks fracoes still yields an empty list instead of
	 * null; this relies on Gson running the field initializer through the implicit no-argument
	 * constructor.
	 */
	@Expose
	@SerializedName("fracoes")
	private List<Fracao> fracoes = new ArrayList<Fracao>();

	/**
	 * Getters from here on return the stored field as is, null included.
	 */
	public String getCnpjPrestador() {
		return cnpjPrestador;
	}

	public Long getCpfSegurado() {
		return cpfSegurado;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public Destinacao getDestinacao() {
		return destinacao;
	}

	/**
	 * Returns the live list, not a copy: adding or removing items through it changes this object.
	 */
	public List<Fracao> getFracoes() {
		return fracoes;
	}

	public Long getGestao() {
		return gestao;
	}

	public Long getIdentificadorDepositoCEF() {
		return identificadorDepositoCEF;
	}

	public Long getIndicadorOcorrencia() {
		return indicadorOcorrencia;
	}

	public Long getIndicadorOrigem() {
		return indicadorOrigem;
	}

	public ModalidadeParcelamento getModalidadeParcelamento() {
		return modalidadeParcelamento;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public Municipio getMunicipioClassificacao() {
		return municipioClassificacao;
	}

	public Long getNumeroCadastroNacionalObras() {
		return numeroCadastroNacionalObras;
	}

	public Long getNumeroDocumento() {
		return numeroDocumento;
	}

	public Long getNumeroIdentificacaoImovel() {
		return numeroIdentificacaoImovel;
	}

	public Long getNumeroIdentificacaoTrabalhador() {
		return numeroIdentificacaoTrabalhador;
	}

	public Long getNumeroIdentificadorParcelamento() {
		return numeroIdentificadorParcelamento;
	}

	public Long getNumeroInscricaoDAU() {
		return numeroInscricaoDAU;
	}

	public Long getNumeroRegistro() {
		return numeroRegistro;
	}

	public String getPeriodoApuracao() {
		return periodoApuracao;
	}

	public String getProcesso() {
		return processo;
	}

	public String getReferencia() {
		return referencia;
	}

	public Long getSequencialDesmembramento() {
		return sequencialDesmembramento;
	}

	public SistemaInteresse getSistemaInteresse() {
		return sistemaInteresse;
	}

	public Long getUaClassificacaoCodigo() {
		return uaClassificacaoCodigo;
	}

	public Long getUaClassificacaoPGFPGFN() {
		return uaClassificacaoPGFPGFN;
	}

	public Long getUg() {
		return ug;
	}

	public String getUnidadeFederativaSigla() {
		return unidadeFederativaSigla;
	}

	public BigDecimal getValorJuros() {
		return valorJuros;
	}

	public BigDecimal getValorMulta() {
		return valorMulta;
	}

	public BigDecimal getValorPrincipal() {
		return valorPrincipal;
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

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	/**
	 * Setters assign without validation, so null clears a field and no other field is
	 * recalculated.
	 */
	public void setCnpjPrestador(String cnpjPrestador) {
		this.cnpjPrestador = cnpjPrestador;
	}

	public void setCpfSegurado(Long cpfSegurado) {
		this.cpfSegurado = cpfSegurado;
	}

	/**
	 * Keeps the caller's Date reference, so later changes to that Date show up here.
	 */
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public void setDestinacao(Destinacao destinacao) {
		this.destinacao = destinacao;
	}

	/**
	 * Stores the given list itself; passing null replaces the empty-list default, so later
	 * getFracoes calls return null.
	 */
	public void setFracoes(List<Fracao> fracoes) {
		this.fracoes = fracoes;
	}

	public void setGestao(Long gestao) {
		this.gestao = gestao;
	}

	public void setIdentificadorDepositoCEF(Long identificadorDepositoCEF) {
		this.identificadorDepositoCEF = identificadorDepositoCEF;
	}

	public void setIndicadorOcorrencia(Long indicadorOcorrencia) {
		this.indicadorOcorrencia = indicadorOcorrencia;
	}

	public void setIndicadorOrigem(Long indicadorOrigem) {
		this.indicadorOrigem = indicadorOrigem;
	}

	public void setModalidadeParcelamento(ModalidadeParcelamento modalidadeParcelamento) {
		this.modalidadeParcelamento = modalidadeParcelamento;
	}

	public void setMunicipio(Municipio municipio) {
		this.municipio = municipio;
	}

	public void setMunicipioClassificacao(Municipio municipioClassificacao) {
		this.municipioClassificacao = municipioClassificacao;
	}

	public void setNumeroCadastroNacionalObras(Long numeroCadastroNacionalObras) {
		this.numeroCadastroNacionalObras = numeroCadastroNacionalObras;
	}

	public void setNumeroDocumento(Long numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public void setNumeroIdentificacaoImovel(Long numeroIdentificacaoImovel) {
		this.numeroIdentificacaoImovel = numeroIdentificacaoImovel;
	}

	public void setNumeroIdentificacaoTrabalhador(Long numeroIdentificacaoTrabalhador) {
		this.numeroIdentificacaoTrabalhador = numeroIdentificacaoTrabalhador;
	}

	public void setNumeroIdentificadorParcelamento(Long numeroIdentificadorParcelamento) {
		this.numeroIdentificadorParcelamento = numeroIdentificadorParcelamento;
	}

	public void setNumeroInscricaoDAU(Long numeroInscricaoDAU) {
		this.numeroInscricaoDAU = numeroInscricaoDAU;
	}

	public void setNumeroRegistro(Long numeroRegistro) {
		this.numeroRegistro = numeroRegistro;
	}

	public void setPeriodoApuracao(String periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	public void setProcesso(String processo) {
		this.processo = processo;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public void setSequencialDesmembramento(Long sequencialDesmembramento) {
		this.sequencialDesmembramento = sequencialDesmembramento;
	}

	public void setSistemaInteresse(SistemaInteresse sistemaInteresse) {
		this.sistemaInteresse = sistemaInteresse;
	}

	public void setUaClassificacaoCodigo(Long uaClassificacaoCodigo) {
		this.uaClassificacaoCodigo = uaClassificacaoCodigo;
	}

	public void setUaClassificacaoPGFPGFN(Long uaClassificacaoPGFPGFN) {
		this.uaClassificacaoPGFPGFN = uaClassificacaoPGFPGFN;
	}

	public void setUg(Long ug) {
		this.ug = ug;
	}

	public void setUnidadeFederativaSigla(String unidadeFederativaSigla) {
		this.unidadeFederativaSigla = unidadeFederativaSigla;
	}

	/**
	 * No scale or sign check: the value is stored as given, and valorTotal is not updated.
	 */
	public void setValorJuros(BigDecimal valorJuros) {
		this.valorJuros = valorJuros;
	}

	public void setValorMulta(BigDecimal valorMulta) {
		this.valorMulta = valorMulta;
	}

	public void setValorPrincipal(BigDecimal valorPrincipal) {
		this.valorPrincipal = valorPrincipal;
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
	 * Setting valorTotal leaves the component and saldo values untouched; keeping them consistent
	 * is up to the caller.
	 */
	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	
}
