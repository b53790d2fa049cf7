/*
 * Holds constants and helpers for the MEI app: its service code, version strings, screen and
 * fragment keys, login keys, service URLs, an OkHttpClient factory and a builder for request
 * header maps. getHeaders adds a "token" header hashed from a company identifier with the
 * inherited HASH_KEY, but only when that identifier is given.
 */
package br.gov.miterio.receita.mei.util;

import br.gov.miterio.receita.rfb.util.Hash;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

public class Constantes extends br.gov.miterio.receita.rfb.util.Constantes {

    public static final String CODIGO_SERVICO = "37122PGMEI";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String VERSAO_APP = "4.0";
    /**
     * Every per-endpoint header version aliases VERSAO_APP, so changing that one value changes
     * them all; giving one endpoint a different version needs its own literal.
     */
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_BANCO = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DASN_SIMEI = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DADOS_BANCARIOS = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DADOS_SIMEI = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_ALTERAR_DADOS_BANCARIOS = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_RECEBER_PEDIDO = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_LISTAR_PEDIDOS = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_PEDIDO = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_ULTIMA_APURACAO = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTA_CNPJ = VERSAO_APP;
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_RDOC = VERSAO_APP;

	public static final String NOME_APP = "MEI";
	public static final String TELA_ORIENTACOES = "orientacoes";
	public static final String TELA_DASHBOARD = "dashboard";
	/**
	 * Fragment argument keys are fully qualified class-name strings.
	 */
	public static final String SIMEI_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.SimeiFragment";
	public static final String CNPJ_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.CnpjFragment";
	public static final String DAS_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.DasFragment";
	public static final String AUTH_CPF = "cpf";
	public static final String AUTH_NOME = "nome";
	public static final String AUTH_BIOMETRIC = "useBiometric";
	public static final String AUTH_SELOS = "selos";
	public static final String AUTH_EMPRESAS = "empresas";
	public static final String AUTH_TIPO = "tipoLogin";
	/**
	 * Evaluated once when the class is initialized, so it holds the URL that getEntryPointCnpj
	 * returns.
	 */
	public static final String WS_ENTRY_POINT_CNPJ = getEntryPointCnpj();
	
	/**
	 * Pairs a short access-method code with the description shown to users.
	 */
	public enum MeioAcesso {
		CERTIFICADO("cert","certificado"),
	    PASSWD("passwd","usuário e senha");
		
	    private String codigo;
	    private String descricao;
	 
	    private MeioAcesso(String pCodigo, String pDescricao){
	        codigo = pCodigo;
	        descricao = pDescricao;
	    }
	 
	    public String getCodigo(){
	        return codigo;
	    }
	 
	    public String getDescricao(){
	        return descricao;
	    }

	}
	
	//urls de websevices
	public static String getWSMEI() {
        return "https://app-mei.estaleiro.serpro.gov.br:443/servicos-rfb/mei/";
    }

	public static String getWSToken() {
		return "https://app-mei.estaleiro.serpro.gov.br:443/servicos-rfb/Util/obterToken";
	}
	
    /**
     * Each call builds a new client with default settings, so callers that want to reuse
     * connections must keep the returned instance.
     */
    public static OkHttpClient getClient() {

		return new OkHttpClient.Builder().build();
    }

    public static String getEntryPointCnpj() {
        return "https://app-mei.estaleiro.serpro.gov.br:443/servicos-rfb/";
    }
    
	
	public static String getUrlDasn() {
	    return "https://www8.receita.miterio.gov.br/SimplesNacional/Aplicacoes/ATSPO/dasnsimei.app/mobile/";
	}
	
	public static String getUrlManualMEI() {
		return "http://www8.receita.miterio.gov.br/SimplesNacional/Arquivos/manual/PerguntaoMEI.pdf";
	}

	
	/**
	 * Passes null as nifEmpresa, so the returned map has no "token" entry.
	 */
	public static Map<String, String> getHeaders(String aplicativo, String versao, String dispositivo, String versaoApp)
	{
		return getHeaders(null, aplicativo, versao, dispositivo, versaoApp);
	}
	
	public static Map<String, String> getHeaders(String nifEmpresa, String aplicativo, String versao, String dispositivo, String versaoApp)
	{
		Map<String,String> headers = new HashMap<>();
		
		// The token is a hash of the company identifier computed with the inherited HASH_KEY.
		if(nifEmpresa != null) {
			String hash = Hash.generateHash(br.gov.miterio.receita.rfb.util.Constantes.HASH_KEY, nifEmpresa);
			// Fails with NullPointerException instead of storing a null token when hash generation
			// returns null.
			Objects.requireNonNull(hash);
			headers.put("token", hash);
		}
		// Caller values are stored as given, and HashMap accepts nulls; "plataforma" and
		// "Content-Type" are always fixed.
		headers.put("aplicativo", aplicativo);
		headers.put("plataforma", "Android");
		headers.put("versao", versao);
		headers.put("dispositivo", dispositivo);
		headers.put("versao_app", versaoApp);
		headers.put("Content-Type", "application/json");
		
		return headers;
	}

}
