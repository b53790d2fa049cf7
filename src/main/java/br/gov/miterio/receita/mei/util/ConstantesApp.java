/*
 * Collects the app's fixed values and builds what each web-service call needs: base URLs,
 * per-operation header version strings and the request header map. The address getters read a JVM
 * system property first and fall back to BuildConfig. WS_ENTRY_POINT_CNPJ captures that result
 * only once, when the class is initialised. getHeaders assembles the standard header set, and its
 * five-argument form adds a token hashed from the CNPJ with HASH_KEY from the parent Constantes
 * class.
 */
package br.gov.miterio.receita.mei.util;

import br.gov.miterio.receita.mei.BuildConfig;
import br.gov.miterio.receita.rfb.util.Constantes;
import br.gov.miterio.receita.rfb.util.Hash;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.OkHttpClient;

/**
 * Classe que fornece todas as constantes utilizadas no App
 */
public class ConstantesApp extends Constantes {

    /* CONSTANTES DE APLICACAO */
    public static final String NOME_APP = "MEI";
    private static final String VERSAO_APP_COMPLETA = "4.8.0";
    /**
     * Keeps only major and minor of the full version: "4.8.0" splits on the escaped dot into 4, 8
     * and 0, giving "4.8". The backslashes matter because split takes a regular expression, and an
     * unescaped dot would match every character.
     */
    public static final String VERSAO_APP = VERSAO_APP_COMPLETA.split("\\.")[0] + "." + VERSAO_APP_COMPLETA.split("\\.")[1];
    public static final String CODIGO_SERVICO = "37122PGMEI";
    public static final String SENDER_ID = "YOUR_FCM_SENDER_ID";
    /**
     * Evaluated once at class initialisation, so the "mei.servicos.url" property must be set
     * before this class is first used. Later changes reach getWSMEI and getWSToken, which call
     * getEntryPointUrl each time, but not this field.
     */
    public static final String WS_ENTRY_POINT_CNPJ = getEntryPointUrl();
    /**
     * Each operation has its own header version constant, so one can change without the others;
     * all hold "4.3" at present, which differs from VERSAO_APP ("4.8").
     */
    public static final String VERSAO_APP_HEADER_ENTREPOSTO_BANCO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_BANCOS_HABILITADOS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DEBAUTO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_INCLUIR_DEBAUTO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_ALTERAR_DEBAUTO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_ALTERAR_DADOS_BANCARIOS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_RECEBER_PEDIDO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_DESATIVAR_DEBAUTO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_EMITIR_DAS_PENDENCIAS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_EMITIR_DAS_CONSOLIDADO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_RDOC = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_PEDIDO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_LISTAR_PEDIDOS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_PENDENCIAS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DASN_SIMEI = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DADOS_SIMEI = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTA_CNPJ = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DADOS_BANCARIOS = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_ULTIMA_APURACAO = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_LISTAR_APURACAO  = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_CCMEI  = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_QRCODE_CCMEI  = "4.3";

    public static final String VERSAO_APP_HEADER_ENTREPOSTO_RECALCULAR_APURACAO = "4.3";


    /* CONSTANTES DE BUNDLE */
    public static final String CNPJ_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.CnpjFragment";
    /**
     * Bundle keys here are fully qualified fragment class names held as plain strings, so renaming
     * or moving a fragment class does not change them.
     */
    public static final String DAS_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.DasFragment";
    public static final String SIMEI_FRAGMENT_ARG = "br.gov.miterio.receita.mei.ui.fragment.SimeiFragment";


    /**
     * Fornece os headers necessarios, sem o header de token
     *
     * @param aplicativo identificador do aplicativo
     * @param versao     versao informada no header
     * @param device     identificador de dispositivo
     * @param versaoApp  versao do aplicativo
     * @return           mapa de headers necessarios
     */
    public static Map<String, String> getHeaders(String aplicativo, String versao, String device, String versaoApp) {
        // Passing null as cnpj leaves out the "token" header.
        return getHeaders(null, aplicativo, versao, device, versaoApp);
    }

    /**
     * Builds a new HashMap on every call, so a caller may add or remove entries without affecting
     * other callers. Arguments other than cnpj are stored as given, including null values, which
     * HashMap accepts.
     */
    public static Map<String, String> getHeaders(String cnpj, String aplicativo, String versao, String device, String versao_app) {

        // Define os headers padroes
        Map<String, String> headers = new HashMap<>();
        // The token header exists only when a CNPJ is supplied; requireNonNull turns a null hash
        // into a NullPointerException instead of storing a null token.
        if (cnpj != null) {
            headers.put("token", Objects.requireNonNull(Hash.generateHash(Constantes.HASH_KEY, cnpj)));
        }
        headers.put("aplicativo", aplicativo);
        headers.put("plataforma", "Android");
        headers.put("versao", versao);
        headers.put("dispositivo", device);
        headers.put("versao_app", versao_app);
        headers.put("Content-Type", "application/json");

        return headers;
    }

    /**
     * Base of the MEI web service: BuildConfig's address, or the JVM setting "mei.servicos.url"
     * that a run on this machine sets to point the app at the replacement in stubs/.
     */
    public static String getEntryPointUrl() {
        // The property, when set, replaces the whole base, including port and path. getWSMEI and
        // getWSToken append "mei/" and "Util/obterToken" directly, so the base must end with a
        // slash for those addresses to form correctly.
        return System.getProperty("mei.servicos.url",
                BuildConfig.SERVICOS_RFB_URL + ":" + BuildConfig.SERVICOS_RFB_PORTA + BuildConfig.SERVICOS_RFB_PATH);
    }

    /** Base of the gov.br sign-in: BuildConfig's address, or the JVM setting "mei.govbr.url". */
    public static String getUrlGovBR() {
        return System.getProperty("mei.govbr.url", BuildConfig.URL_GOVBR);
    }

    /**
     * Returns a new client with default settings on each call, so callers share no connection pool
     * or configuration.
     */
    public static OkHttpClient getClient() {
        return new OkHttpClient.Builder().build();
    }

    /**
     * Fixed address that ignores the system properties read by the entry-point getters.
     */
    public static String getUrlDasn() {
        return "https://www8.receita.miterio.gov.br/SimplesNacional/Aplicacoes/ATSPO/dasnsimei.app/mobile/";
    }

    /**
     * Access methods: codigo is the short code and descricao the readable label, e.g. PASSWD gives
     * "passwd" and "usuário e senha".
     */
    public enum MeioAcesso {

        CERTIFICADO("cert", "certificado"),
        PASSWD("passwd", "usuário e senha");

        private String codigo;
        private String descricao;

        MeioAcesso(String codigo, String descricao) {
            this.codigo = codigo;
            this.descricao = descricao;
        }

        public String getCodigo() {
            return codigo;
        }

        public String getDescricao() {
            return descricao;
        }
    }

    public static String getUrlManualMEI() {
        return "http://www8.receita.miterio.gov.br/SimplesNacional/Arquivos/manual/PerguntaoMEI.pdf";
    }

    /**
     * Rebuilt from getEntryPointUrl on each call, so it follows the current property value.
     */
    public static String getWSMEI() {
        return getEntryPointUrl() + "mei/";
    }

    public static String getWSToken() {
        return getEntryPointUrl() + "Util/obterToken";
    }

    public static final String AUTH_NOME = "nome";
    public static final String AUTH_CPF = "cpf";
    public static final String AUTH_TIPO = "tipoLogin";
    public static final String AUTH_SELOS = "selos";
    public static final String AUTH_EMPRESAS = "empresas";
    public static final String AUTH_BIOMETRIC = "useBiometric";

    public static final String TELA_ORIENTACOES = "orientacoes";
    public static final String TELA_DASHBOARD = "dashboard";

}
