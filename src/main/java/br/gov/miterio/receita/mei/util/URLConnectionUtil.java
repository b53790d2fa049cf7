/*
 * Calls the MEI web services over HTTP and turns their JSON replies into model objects. Each
 * public method builds an endpoint URL, opens its own HttpURLConnection, sets headers through
 * setRequestHeaders, writes a JSON body for POSTs, reads the reply line by line and parses it with
 * a fresh Gson from buildGson. On each connection the headers and doOutput are set before
 * getOutputStream or getResponseCode, because those calls connect, and after that the request can
 * no longer change. Error handling differs by method: some return null on a non-200 status, some
 * throw the error body as ErroEntrepostoException, and several also reject a codigoRetorno other
 * than "00", passing it to MEIApplication.validarRefreshAppCheckToken.
 */
package br.gov.miterio.receita.mei.util;

import br.gov.miterio.receita.mei.exception.VersaoAntigaException;
import br.gov.miterio.receita.mei.model.AgrupamentoDAS;
import br.gov.miterio.receita.mei.model.AlterarDebAuto;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.Banco;
import br.gov.miterio.receita.mei.model.CCMEI;
import br.gov.miterio.receita.mei.model.DesativarDebAuto;
import br.gov.miterio.receita.mei.model.DocumentoPendencia;
import br.gov.miterio.receita.mei.model.IncluirDebAuto;
import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.model.PAAgrupadoEmissao;
import br.gov.miterio.receita.mei.model.PAAgrupadoRecalculo;
import br.gov.miterio.receita.mei.model.Pendencias;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.PessoaJuridicaRetornoWS;
import br.gov.miterio.receita.mei.model.QrcodeCCMEI;
import br.gov.miterio.receita.mei.model.RestituicaoEntrepostoAlterarDadosBancariosResposta;
import br.gov.miterio.receita.mei.model.RestituicaoEntrepostoBancoResposta;
import br.gov.miterio.receita.mei.model.RestituicaoEntrepostoPedidosWSResposta;
import br.gov.miterio.receita.mei.model.ws.AppMeiAnosCalendariosWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDados;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosEntrada;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosExtratoWSEntrada;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosIncidenciaWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWS;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosSimeiWSEntrada;
import br.gov.miterio.receita.mei.model.ws.AppMeiDadosV3;
import br.gov.miterio.receita.mei.model.ws.AppMeiExtratoWS;
import br.gov.miterio.receita.mei.model.ws.BancoWS;
import br.gov.miterio.receita.mei.model.ws.DocumentoArrecadacaoEntradaWS;
import br.gov.miterio.receita.mei.model.ws.DocumentoArrecadacaoWS;
import br.gov.miterio.receita.mei.model.ws.PagamentosDestalhadosResposta;
import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiAnoRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoDasnSimeiRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidoDetalheWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPedidosWS;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPgSimeiRetorno;
import br.gov.miterio.receita.mei.model.ws.RestituicaoPgSimeiUltimaApuracaoRetorno;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.restituicao.ErroEntrepostoException;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoDadosBancarios;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.ws.client.rdoc.pagamento.detalhado.DocumentoArrecadacaoTO;
import br.gov.miterio.receita.rfb.util.CNPJ;
import br.gov.miterio.receita.rfb.util.Constantes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields. Calls share no state besides what ConstantesApp,
 * Constantes and MEIApplication supply.
 */
public class URLConnectionUtil {

    /**
     * Delegates with pdf set to false, so the query string ends in pdf=false.
     */
    public static Pendencias consultarPendencias(String tokenGov) throws IOException {
        return consultarPendencias(tokenGov, false);
    }

    /**
     * pdf is sent as the pdf query parameter, with the value "true" or "false".
     */
    public static Pendencias consultarPendencias(String tokenGov, boolean pdf) throws IOException {
        // The endpoint name is appended straight to ConstantesApp.getWSMEI(), so that base must
        // already end with a path separator for the URL to be well formed.
        String wsURL = ConstantesApp.getWSMEI() + "consultarPendencia?pdf="+pdf;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // setGetHeaders sets the GET method and the shared headers. This has to happen before
        // getResponseCode connects, because a connected HttpURLConnection rejects
        // setRequestProperty and setRequestMethod.
        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_PENDENCIAS);
        conn.setDoOutput(false);

        // getResponseCode sends the GET and reads the status line. A network failure throws
        // IOException out of this method before any body is read.
        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        // On a non-200 status the body comes from errorStream(), because getInputStream()
        // throws IOException for error statuses. That text becomes the ErroEntrepostoException
        // message below.
        InputStreamReader inputStreamReader = new InputStreamReader(
            statusCode == HttpURLConnection.HTTP_OK ?
                conn.getInputStream() : errorStream(conn));

        // readLine drops line terminators, so a body that spans several lines is joined into one
        // string with nothing between the pieces. Gson still parses it, since JSON needs no
        // whitespace between tokens.
        BufferedReader br = new BufferedReader(inputStreamReader);
        StringBuilder builder = new StringBuilder();
        String temp = "";
        while ((temp = br.readLine()) != null) {
            builder.append(temp);
        }

        // The reader is closed and the connection released before the body is logged and parsed,
        // so a later Gson failure does not leave the stream open.
        br.close();
        conn.disconnect();
        logBody(builder.toString());

        // Example: a 500 reply with body {"erro":"x"} throws with the message {"erro":"x"}, and a
        // 500 with no body throws with an empty message. A 200 reply is parsed into Pendencias,
        // and an empty 200 body makes fromJson return null.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ErroEntrepostoException(builder.toString());
        } else {
            return buildGson().fromJson(builder.toString(), Pendencias.class);
        }
    }

    /**
     * Builds a new Gson on every call. Its only customization is reading java.util.Date, and every
     * other type, including all serialization, uses Gson's defaults.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(java.util.Date.class, new JsonDeserializer () {
                    @Override
                    public java.util.Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                        // getAsJsonPrimitive throws IllegalStateException when the value is a JSON
                        // object or array, so date fields must arrive as primitives. A JSON number
                        // is read as its decimal string and then has to match one of the patterns
                        // below.
                        String j = json.getAsJsonPrimitive().getAsString();

                        java.util.Date date = parseDate(j);
                        // A string that matches no pattern aborts the whole fromJson call with
                        // this unchecked exception. The callers declare only IOException, so the
                        // exception passes through them undeclared.
                        if (date == null) throw new IllegalArgumentException("Data formato inválido "+j);
                        return date;
                    }

                    private java.util.Date parseDate(String json) {
                        // Patterns are tried in this order and the first that parses wins.
                        // DateFormat.parse(String) ignores text left after the pattern, so if
                        // "yyyy-MM-dd" were moved earlier it would match a full timestamp and drop
                        // its time. For that reason the longer, more specific patterns come first.
                        // For example, a value with seconds but no fraction or zone fails the
                        // first three patterns at the missing '.' or zone and matches the fourth.
                        // Patterns without a zone are read in the device's default time zone.
                        return parseWithFormats(json,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                "yyyy-MM-dd'T'HH:mm:ssZ",
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "yyyy-MM-dd'T'HH:mm",
                                "yyyy-MM-dd",
                                "dd/MM/yyyy HH:mm:ss.SSS",
                                "dd/MM/yyyy HH:mm:ss",
                                "dd/MM/yyyy");
                    }

                    // Returns null for null input or when every pattern fails. A new
                    // SimpleDateFormat is created for each attempt, so no formatter instance is
                    // shared between calls or threads. SimpleDateFormat is lenient by default, so
                    // an out-of-range day such as 32 rolls into the next month instead of failing.
                    private java.util.Date parseWithFormats(String str, String... formats) {
                        if (str == null) return null;
                        for (String format : formats) {
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat(format);
                                return dateFormat.parse(str);
                            } catch (ParseException e) {
                                continue;
                            } catch (Exception e) {
                                continue;
                            }
                        }
                        return null;
                    }
                })
                .create();
    }

    /**
     * POSTs entrada as JSON and, on a 200 status, returns the OpcaoDebAuto parsed from the reply.
     * Any other status returns null without reading the error body, so the caller gets no server
     * message.
     */
    public static OpcaoDebAuto alterarDebAuto(AlterarDebAuto entrada, String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"alterarOpcaoDebAuto";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_ALTERAR_DEBAUTO);
        conn.setDoOutput(true);

        // getOutputStream connects, so it must come after setDoOutput(true) and after
        // setPostHeaders. From here on the headers are fixed.
        OutputStream os = conn.getOutputStream();
        String input = buildGson().toJson(entrada);

        // getBytes() uses the platform default charset, which is UTF-8 on Android, so accented
        // text goes out as UTF-8. The InputStreamReader used later to read the reply uses the same
        // default.
        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();
            logBody(builder.toString());

            // The reply's Date fields go through the multi-pattern deserializer, so an
            // unrecognized date string throws here instead of producing null.
            return buildGson().fromJson(builder.toString(), OpcaoDebAuto.class);
        } else {
            return null;
        }
    }

    /**
     * The body of an error status. getErrorStream() gives null when the server sent none, and
     * that is read as an empty body.
     */
    public static InputStream errorStream(HttpURLConnection conn) {
        InputStream erro = conn.getErrorStream();
        // With the empty stream, callers can wrap the result in an InputStreamReader and run the
        // same readLine loop: the first readLine returns null and the body string is "".
        return erro != null ? erro : new ByteArrayInputStream(new byte[0]);
    }

    public static void logResponse(String url, int statusCode) {
        logResponseDetails(url, statusCode, null, null);
    }

    public static void logBody(String body) {
    }

    public static void logResponseDetails(String url, int statusCode, String statusCodeMessage, String body) {
    }

    /**
     * Uses the separate WS_ENTRY_POINT_CNPJ base rather than getWSMEI(). It returns null on any
     * non-200 status.
     */
    public static PessoaJuridicaRetornoWS consultaCNPJ(String cnpj, String tokenGov) throws IOException {

        // The cnpj is placed in the path without encoding. It must hold only URL-safe characters
        // such as digits, because a '/' in it would add a path segment.
        String wsURL = ConstantesApp.WS_ENTRY_POINT_CNPJ+"ConsultaCNPJ/"+cnpj;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTA_CNPJ);

        // Adds an ip header with the address from WebUtil.getMobileIPAddress(), on top of the
        // shared headers. It is set before getResponseCode, while the connection is still open for
        // changes.
        conn.setRequestProperty("ip", WebUtil.getMobileIPAddress());
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();

        logResponse(url.toString(), statusCode);

        // Only a 200 status is read. Every other status yields null, so callers treat null as "no
        // data" without knowing why.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(),
                    PessoaJuridicaRetornoWS.class);

        } else {
            return null;
        }
    }

    /**
     * The three setters differ only in the method name they pass and in whether a captcha is
     * forwarded. Only setPostHeadersWithCaptcha can produce the h-captcha-response header.
     */
    public static void setGetHeaders(HttpURLConnection request, String tokenGov, String versionApp)
            throws ProtocolException {
        setRequestHeaders(request, tokenGov, versionApp, null, "GET");
    }

    public static void setPostHeaders(HttpURLConnection request, String tokenGov, String versionApp)
            throws ProtocolException {
        setRequestHeaders(request, tokenGov, versionApp, null, "POST");
    }

    /**
     * A null captcha here behaves exactly like setPostHeaders, because setRequestHeaders skips the
     * header when the captcha is null.
     */
    public static void setPostHeadersWithCaptcha(HttpURLConnection request, String tokenGov, String versionApp, String captcha)
            throws ProtocolException {
        setRequestHeaders(request, tokenGov, versionApp, captcha, "POST");
    }

    /**
     * Applies the method and the common header set that every request here carries. It must run
     * before the connection is opened by getOutputStream or getResponseCode.
     */
    public static void setRequestHeaders(HttpURLConnection request, String tokenGov, String versionApp, String captcha, String method)
            throws ProtocolException {

        // setRequestMethod throws ProtocolException for a method the connection rejects or once
        // the connection is open. That is why ProtocolException is declared here and by the three
        // wrappers.
        request.setRequestMethod(method);
        // Content-Type is application/json even on GET requests, which carry no body.
        request.setRequestProperty("Content-Type", "application/json");
        request.setRequestProperty("aplicativo", "MEI");
        request.setRequestProperty("plataforma", "Android");
        request.setRequestProperty("dispositivo", Constantes.DISPOSITIVO);
        request.setRequestProperty("versao", Constantes.VERSAO);
        // versao_app and h-captcha-response are left out when null rather than sent empty. For
        // example, obterLinkAvaliacao passes a null versionApp, so its request has no versao_app
        // header.
        if (versionApp != null)
            request.setRequestProperty("versao_app", versionApp);
        if (captcha != null)
            request.setRequestProperty("h-captcha-response", captcha);

        // tokenGov has no null check, unlike the two headers above. Whatever the caller passes,
        // including validarVersao's null, goes straight to setRequestProperty.
        request.setRequestProperty("tokenGov", tokenGov);

        // The app-check token is read from MEIApplication at header time. The header is sent only
        // when that token is non-null, so requests made before a token exists go out without it.
        if (MEIApplication.getAppCheckToken() != null) {
            request.setRequestProperty("X-Firebase-AppCheck", MEIApplication.getAppCheckToken());
        }
    }

    /**
     * Follows the consultarPendencias pattern: a non-200 status throws the error body as
     * ErroEntrepostoException, and a 200 body must be a JSON array of Banco.
     */
    public static List<Banco> consultarBancosHabilitados(String tokenGov) throws IOException {

        String wsURL = ConstantesApp.getWSMEI()+"consultarBancosHabilitados";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_BANCOS_HABILITADOS);

        // Sets GET again after setGetHeaders already chose it. Nothing has connected yet, so the
        // method simply stays GET.
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();

        logResponse(url.toString(), statusCode);

        InputStreamReader inputStreamReader = new InputStreamReader(
                statusCode == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ErroEntrepostoException(builder.toString());
        } else {
            // Arrays.asList returns a fixed-size view, so it is copied into an ArrayList that
            // callers can grow or shrink. An empty or null JSON body makes fromJson return null,
            // and Arrays.asList then throws NullPointerException.
            Banco[] bancos = buildGson().fromJson(builder.toString(), Banco[].class);
            return new ArrayList<>(Arrays.asList(bancos));
        }
    }

    /**
     * Returns null on any non-200 status. On 200 it returns the parsed reply without checking
     * codigoRetorno, unlike consultarDasnSimei.
     */
    public static RestituicaoPgSimeiRetorno consultarDadosSimei(String cnpj, String tokenGov)
            throws IOException {

        String wsURL = ConstantesApp.getWSMEI() + "consultarDadosSimei";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Sends the general ConstantesApp.VERSAO_APP as versao_app rather than an
        // endpoint-specific value.
        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP);
        conn.setDoOutput(true);

        // The JSON is built by concatenation, so cnpj is inserted without escaping and must not
        // contain a quote or backslash. The codServico value is the same in every call.
        String input = "{\"cnpjCompleto\":\"" + cnpj + "\",\"codServico\":\"37122PGMEI\"}";

        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            return buildGson().fromJson(temp, RestituicaoPgSimeiRetorno.class);

        } else {
            return null;
        }
    }

    /**
     * perApuracao must be non-null, because indexOf is called on it before anything else.
     */
    public static RestituicaoDasnSimeiRetorno consultarDasnSimei(String cnpj, String perApuracao, String tokenGov)
            throws IOException {

        String wsURL = ConstantesApp.getWSMEI() + "consultarDasnSimei";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DASN_SIMEI);
        conn.setDoOutput(true);

        String input;
        // Rewrites an MM/YYYY period as YYYYMM. indexOf("/") is 2, substring(3) gives "YYYY" and
        // substring(0,2) gives "MM", producing "YYYYMM". Input with no slash at index 2, such as a
        // value already in YYYYMM, is sent unchanged.
        if (perApuracao.indexOf("/")==2){
            perApuracao = perApuracao.substring(3)+perApuracao.substring(0,2);
        }
        input = "{\"cnpj\":\"" + cnpj + "\",\"pa\":\""+perApuracao+"\"}";

        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            // A 200 reply is judged by its codigoRetorno. "00" returns the result. Any other code
            // first goes to MEIApplication.validarRefreshAppCheckToken and is then thrown as
            // ErroEntrepostoException with mensagemRetorno. equals is called on
            // getCodigoRetorno(), so the parsed body must carry that field. A non-200 status
            // returns null instead of throwing.
            RestituicaoDasnSimeiRetorno result =
                    buildGson().fromJson(temp, RestituicaoDasnSimeiRetorno.class);

            if (!result.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(result.getCodigoRetorno());
                throw new ErroEntrepostoException(result.getMensagemRetorno());
            } else {
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Same endpoint family and versao_app value as consultarDasnSimei, but it takes a calendar
     * year instead of a period, so there is no MM/YYYY rewrite.
     */
    public static RestituicaoDasnSimeiAnoRetorno consultarDasnSimeiPorAno(String cnpj, String anoCalendario, String tokenGov)
            throws IOException {

        String wsURL = ConstantesApp.getWSMEI() + "consultarDasnSimeiAno";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DASN_SIMEI);
        conn.setDoOutput(true);

        // anoCalendario is sent as a JSON string, not a number, and is inserted without escaping.
        String input = "{\"cnpj\":\"" + cnpj + "\",\"anoCalendario\":\""+anoCalendario+"\"}";

        OutputStream os = conn.getOutputStream();
        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoDasnSimeiAnoRetorno result =
                    buildGson().fromJson(temp, RestituicaoDasnSimeiAnoRetorno.class);

            if (!result.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(result.getCodigoRetorno());

                throw new ErroEntrepostoException(result.getMensagemRetorno());
            } else {
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the debit-option list, or null on any failure. Unlike consultarBancosHabilitados, a
     * non-200 status does not throw.
     */
    public static List<OpcaoDebAuto> consultarDebitoAutomatico(String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"consultarOpcoesDebAuto";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_DEBAUTO);

        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        // The error stream is read on a non-200 status so the body can be logged. That body is
        // then dropped rather than thrown.
        InputStreamReader inputStreamReader = new InputStreamReader(
                statusCode == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        // On 200, any failure while building the list is turned into null, the same result a
        // non-200 status gives. This covers malformed JSON, a date no pattern matches, and a null
        // array from an empty body that would fail inside Arrays.asList.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                OpcaoDebAuto[] opcoes = buildGson().fromJson(builder.toString(), OpcaoDebAuto[].class);
                return new ArrayList<>(Arrays.asList(opcoes));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sends the same body shape and applies the same codigoRetorno rule as consultarDasnSimei.
     * Only the endpoint and the versao_app value differ.
     */
    public static RestituicaoPgSimeiUltimaApuracaoRetorno consultarUltimaApuracao(String cnpj, String perApuracao, String tokenGov)
            throws IOException {

        String wsURL = ConstantesApp.getWSMEI() + "consultarUltimaApuracao";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_ULTIMA_APURACAO);
        conn.setDoOutput(true);

        String input;
        // The same MM/YYYY to YYYYMM rewrite as in consultarDasnSimei. A period without a slash at
        // index 2 passes through unchanged.
        if (perApuracao.indexOf("/")==2){
            perApuracao = perApuracao.substring(3)+perApuracao.substring(0,2);
        }
        input = "{\"cnpj\":\"" + cnpj + "\",\"pa\":\""+perApuracao+"\"}";

        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoPgSimeiUltimaApuracaoRetorno result = buildGson().fromJson(temp, RestituicaoPgSimeiUltimaApuracaoRetorno.class);

            if(!result.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(result.getCodigoRetorno());
                throw new ErroEntrepostoException(result.getMensagemRetorno());
            } else {
                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Same flow as alterarDebAuto and incluirDebAuto, against the desativarOpcaoDebAuto endpoint:
     * entrada is sent as JSON, a 200 reply yields the parsed OpcaoDebAuto and any other status
     * yields null.
     */
    public static OpcaoDebAuto desativarDebAuto(DesativarDebAuto entrada, String tokenGov) throws IOException {

        String wsURL = ConstantesApp.getWSMEI()+"desativarOpcaoDebAuto";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_DESATIVAR_DEBAUTO);
        conn.setDoOutput(true);

        OutputStream os = conn.getOutputStream();
        // buildGson customizes only how dates are read, so entrada is written with Gson defaults,
        // which leave null fields out of the JSON.
        String input = buildGson().toJson(entrada);

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), OpcaoDebAuto.class);
        } else {
            return null;
        }
    }

    /**
     * A generic POST whose reply type is chosen at run time. categoria is instantiated through its
     * no-argument constructor only to get its class, and that instance is then discarded.
     * categoria must be an AppMeiDados subtype with an accessible no-argument constructor.
     * Otherwise newInstance throws InstantiationException or IllegalAccessException, or the cast
     * throws ClassCastException.
     */
    public static AppMeiDados postForDados(String wsURL, AppMeiDadosEntrada objeto,
                                Class categoria, String tokenGov)
            throws IOException, IllegalAccessException, InstantiationException {
        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP);
        conn.setDoOutput(true);

        String input = buildGson().toJson(objeto);
        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        // Unlike most methods here, this passes the reason phrase and the request JSON to
        // logResponseDetails. getResponseMessage only reads the status line already received by
        // getResponseCode.
        logResponseDetails(wsURL, statusCode, conn.getResponseMessage(), input);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            // When the cast succeeds, the class obtained is categoria itself. For example,
            // obterDadosAnoCalendario passes AppMeiAnosCalendariosWS.class, gets back an
            // AppMeiAnosCalendariosWS typed as AppMeiDados, and casts it back.
            return buildGson().fromJson(builder.toString(), ((AppMeiDados) categoria.newInstance()).getClass());

        } else {
            return null;
        }
    }

    /**
     * perApurAAAAMM is passed through unchanged. Unlike consultarDasnSimei, nothing here rewrites
     * an MM/YYYY period.
     */
    public static DocumentoPendencia emitirDASPendencia(String tokenGov, String perApurAAAAMM,
                                                        List<PAAgrupado> paAgrupados) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"emitirDASPendencia";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_EMITIR_DAS_PENDENCIAS);

        conn.setDoOutput(true);

        // The period and the grouped periods travel together in one AgrupamentoDAS, which is
        // serialized as the whole request body.
        AgrupamentoDAS das = new AgrupamentoDAS(perApurAAAAMM, paAgrupados);

        OutputStream os = conn.getOutputStream();
        String input = buildGson().toJson(das);

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), DocumentoPendencia.class);
        } else {
            return null;
        }
    }

    /**
     * Returns null on any non-200 status. On 200 the reply is parsed as Apuracao without any
     * codigoRetorno check.
     */
    public static Apuracao emitirDasConsolidado(String tokenGov, String ano, String mes,
            List<PAAgrupado> paAgrupados, String captcha) throws IOException {
        // ano and mes become path segments exactly as given, with no padding or validation.
        // Changing how a caller formats mes changes the URL.
        String wsURL = ConstantesApp.getWSMEI()+"emitirDasConsolidado/"+ano+"/"+mes;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Only this method and the postForDadosV3 callers send the captcha header. A null captcha
        // sends none.
        setPostHeadersWithCaptcha(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_EMITIR_DAS_CONSOLIDADO, captcha);

        conn.setDoOutput(true);

        PAAgrupadoEmissao paAgrupadoEmissao = new PAAgrupadoEmissao(paAgrupados);
        OutputStream os = conn.getOutputStream();
        String input = buildGson().toJson(paAgrupadoEmissao);

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        // The payload is serialized a second time only for logging. paAgrupadoEmissao is not
        // changed between the two calls, so the text matches what was sent.
        logResponseDetails(url.toString(), statusCode, null, buildGson().toJson(paAgrupadoEmissao));

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), Apuracao.class);
        } else {
            return null;
        }
    }

    /**
     * Same as postForDados, except it sends the captcha header and requires categoria to be an
     * AppMeiDadosV3 subtype with an accessible no-argument constructor.
     */
    public static AppMeiDadosV3 postForDadosV3(String wsURL, AppMeiDadosEntrada objeto,
                                 Class categoria, String tokenGov, String captcha)
            throws IOException, IllegalAccessException, InstantiationException {

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeadersWithCaptcha(conn, tokenGov, ConstantesApp.VERSAO_APP, captcha);
        conn.setDoOutput(true);

        String input = buildGson().toJson(objeto);
        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponseDetails(wsURL, statusCode, conn.getResponseMessage(), input);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), ((AppMeiDadosV3) categoria.newInstance()).getClass());

        } else {
            return null;
        }
    }

    /**
     * Fetches the paid collection documents for one period and keeps those that still have a
     * usable balance. The codigoRetorno and the list contents decide between a list and
     * ErroEntrepostoException.
     */
    public static ArrayList<DocumentoArrecadacaoTO> getListPagamentosDetalhado(String cnpj, String perApuracao,
                                                                               String tokenGov) throws IOException, ParseException {

        String wsURL = ConstantesApp.getWSMEI() + "consultaDocumentoPorCaracteristicas";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_RDOC);
        conn.setDoOutput(true);

        String input;

        // perApuracao must be in MM/YYYY form. Prefixing "01/" makes a dd/MM/yyyy string for the
        // first day of that month, which is then reformatted as yyyy-MM-dd, so "MM/YYYY" becomes
        // "YYYY-MM-01". Text that does not parse throws ParseException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        java.util.Date date = sdf.parse("01/"+perApuracao);

        SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");

        String dataFmt = ft.format(date);

        // Requests page 0 with a page size of 100 and uses the same first-of-month date, with a
        // fixed time and offset appended, as both the start and the end of the period. No further
        // pages are requested. The cnpj passes through CNPJ.formatar before it is inserted.
        input = "{\"tamanhoDaPagina\": 100,   " +
                "\"primeiroDaPagina\": 0,    " +
                "\"caracteristicas\": {       " +
                    "\"condicao\":\"1\"," +
                    "      \"periodoApuracaoInicial\":\""+dataFmt+"T03:00:00.000+0000\"," +
                    "      \"periodoApuracaoFinal\":\""+dataFmt+"T03:00:00.000+0000\"," +
                    "      \"cnpj\": \""+CNPJ.formatar(cnpj)+"\" } }";

        OutputStream os = conn.getOutputStream();
        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        // Any status below 299 counts as success here, not just 200. Statuses of 299 and above
        // return null.
        if (statusCode < 299) {

            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            PagamentosDestalhadosResposta pagtosDetalhadosResposta = buildGson().fromJson(temp, PagamentosDestalhadosResposta.class);

            // A "00" reply with a non-empty list keeps each payment whose dataArrecadacao and
            // valorSaldoPrincipal are both non-null, whose balance is strictly above 0.01, and for
            // which Date.isDataMenor5AnosDeHoje returns true. For example, balances 0.01, 0.02 and
            // 5.00 keep only 0.02 and 5.00. The list returned may be empty when every entry is
            // filtered out.
            if (pagtosDetalhadosResposta.getCodigoRetorno().equals("00") &&
                    pagtosDetalhadosResposta.getDocumentosArrecadacao()!=null &&
                    pagtosDetalhadosResposta.getDocumentosArrecadacao().size()>0) {

                ArrayList<DocumentoArrecadacaoTO> listPagamentosLista = new ArrayList<>();
                List<DocumentoArrecadacaoTO> dadosLista = pagtosDetalhadosResposta.getDocumentosArrecadacao();

                if(dadosLista!=null) {
                    for (int i = 0; i < dadosLista.size(); i++) {
                        DocumentoArrecadacaoTO pagamento = dadosLista.get(i);
                        if(pagamento.getDataArrecadacao() != null && pagamento.getValorSaldoPrincipal()!=null) {
                            //somente duas casas decimais 0,01
                            if(pagamento.getValorSaldoPrincipal().compareTo(new BigDecimal("0.01")) > 0
                                    && Date.isDataMenor5AnosDeHoje(pagamento.getDataArrecadacao())) {
                                listPagamentosLista.add(pagamento);
                            }
                        }
                    }
                }

                return listPagamentosLista;

            } else if (pagtosDetalhadosResposta.getCodigoRetorno().equals("00") &&
                    pagtosDetalhadosResposta.getDocumentosArrecadacao()!=null &&
                    pagtosDetalhadosResposta.getDocumentosArrecadacao().size()==0) {
                // A "00" reply with an empty list throws a fixed message without calling
                // validarRefreshAppCheckToken. A "00" reply with a null list falls through to the
                // last branch instead.
                throw new ErroEntrepostoException("Não há pagamentos com valores disponíveis nesse período de apuraçao");
            } else {
                // Reached for every code other than "00", and also for "00" with a null list, so
                // validarRefreshAppCheckToken can receive "00".
                MEIApplication.validarRefreshAppCheckToken(pagtosDetalhadosResposta.getCodigoRetorno());

                // Two server wordings of "no payments" become the same fixed message. The first is
                // code "99" with that text in exception. The second is that text in
                // mensagemRetorno under any code. The first test calls equals on the literal, so a
                // null exception is allowed. The second calls equals on mensagemRetorno, so that
                // field must be non-null when it is reached. Any other failure throws
                // mensagemRetorno as is.
                if (pagtosDetalhadosResposta.getCodigoRetorno().equals("99") &&
                        "Não há pagamentos com valores disponíveis nesse PA".equals(pagtosDetalhadosResposta.getException()))
                    throw new ErroEntrepostoException("Não há pagamentos com valores disponíveis nesse período de apuraçao");
                else if (pagtosDetalhadosResposta.getMensagemRetorno().equals("Não há pagamentos com valores disponíveis nesse PA")) {
                    throw new ErroEntrepostoException("Não há pagamentos com valores disponíveis nesse período de apuração");
                }

                throw new ErroEntrepostoException(pagtosDetalhadosResposta.getMensagemRetorno());
            }
        } else {
            return null;
        }
    }

    /**
     * Same flow as alterarDebAuto, against the incluirOpcaoDebAuto endpoint: a 200 reply yields
     * the parsed OpcaoDebAuto and any other status yields null.
     */
    public static OpcaoDebAuto incluirDebAuto(IncluirDebAuto entrada, String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"incluirOpcaoDebAuto";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_INCLUIR_DEBAUTO);
        conn.setDoOutput(true);

        OutputStream os = conn.getOutputStream();
        String input = buildGson().toJson(entrada);

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();
            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), OpcaoDebAuto.class);
        } else {
            return null;
        }
    }

    /**
     * ano and mes reach the server only through the path. Returns null on any non-200 status.
     */
    public static Apuracao listarApuracao(String tokenGov, String ano, String mes) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"listarApuracao/"+ano+"/"+mes;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_LISTAR_APURACAO);
        // The method is POST, but doOutput is false and getOutputStream is never called, so the
        // request carries no body.
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), Apuracao.class);
        } else {
            return null;
        }
    }

    /**
     * Follows the consultarPendencias pattern: a non-200 status throws the error body, and a 200
     * body becomes a CCMEI.
     */
    public static CCMEI obterCCMEI(String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"certificado/download";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CCMEI);

        conn.setRequestMethod("GET");
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        InputStreamReader inputStreamReader = new InputStreamReader(
                statusCode == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        // An empty error body, when getErrorStream gives null, produces an ErroEntrepostoException
        // with an empty message.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ErroEntrepostoException(builder.toString());
        } else {
            return buildGson().fromJson(builder.toString(), CCMEI.class);
        }
    }

    /**
     * A thin wrapper: sends the cnpj in an AppMeiDadosSimeiWSEntrada through postForDados and
     * casts the reply. On a non-200 status postForDados returns null and the cast of null
     * succeeds, so the caller gets null.
     */
    public static AppMeiAnosCalendariosWS obterDadosAnoCalendario(String cnpj, String tokenGov) throws IOException, IllegalAccessException, InstantiationException {
        String wsURL = ConstantesApp.getWSMEI()+"listarAnosCalendarios";

        return (AppMeiAnosCalendariosWS) postForDados(wsURL, new AppMeiDadosSimeiWSEntrada(cnpj), AppMeiAnosCalendariosWS.class, tokenGov);
    }

    /**
     * Goes through postForDadosV3, so the captcha header is sent. ano and mes travel in the JSON
     * body through AppMeiDadosExtratoWSEntrada rather than in the URL.
     */
    public static AppMeiExtratoWS obterDadosExtratoResumido(String cnpj, String ano, String mes, String tokenGov, String captcha) throws IOException, IllegalAccessException, InstantiationException {
        String wsURL = ConstantesApp.getWSMEI()+"consultarExtratoResumido";

        return (AppMeiExtratoWS) postForDadosV3(wsURL, new AppMeiDadosExtratoWSEntrada(cnpj, ano, mes), AppMeiExtratoWS.class, tokenGov, captcha);
    }

    /**
     * Same request body as obterDadosAnoCalendario, on another endpoint, with the reply read as
     * AppMeiDadosIncidenciaWS.
     */
    public static AppMeiDadosIncidenciaWS obterDadosIncidenciaTributaria(String cnpj, String tokenGov) throws IOException, IllegalAccessException, InstantiationException {
        String wsURL = ConstantesApp.getWSMEI()+"consultarDadosIncidenciaTributaria";

        return (AppMeiDadosIncidenciaWS) postForDados(wsURL, new AppMeiDadosSimeiWSEntrada(cnpj), AppMeiDadosIncidenciaWS.class, tokenGov);
    }
    /**
     * Hits the same consultarDadosSimei endpoint as consultarDadosSimei. Here the body is
     * serialized from AppMeiDadosSimeiWSEntrada, and the reply is reshaped before it is parsed
     * into AppMeiDadosSimeiWS. Returns null on any non-200 status.
     */
    public static AppMeiDadosSimeiWS obterDadosSimei(String cnpj, String tokenGov) throws IOException {

        String wsURL = ConstantesApp.getWSMEI() + "consultarDadosSimei";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP);
        conn.setDoOutput(true);

        AppMeiDadosSimeiWSEntrada meiDadosSimeiWSEntrada = new AppMeiDadosSimeiWSEntrada(cnpj);
        String json = URLConnectionUtil.buildGson().toJson(meiDadosSimeiWSEntrada);

        OutputStream os = conn.getOutputStream();
        os.write(json.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponseDetails(wsURL, statusCode, conn.getResponseMessage(), json);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            // A single PeriodosOpcao object is turned into an array before parsing
            String result;
            // The match needs the exact text PeriodosOpcao":{ with no whitespace after the colon.
            // A value that is already an array starts with [ and does not match, so it passes
            // through untouched.
            if (builder.indexOf("PeriodosOpcao\":{") > -1){
                result = builder.toString().replace("PeriodosOpcao\":{", "PeriodosOpcao\":[{");
                // The array closes after that object's own brace; its fields are plain values.
                int fim = result.indexOf("}", result.indexOf("PeriodosOpcao\":[{")) + 1;
                // Worked example: …PeriodosOpcao":{"a":1},"b":2} first becomes
                // …PeriodosOpcao":[{"a":1},"b":2}. fim then points just past the first } after the
                // opening, and inserting ] there gives …PeriodosOpcao":[{"a":1}],"b":2}.
                result = result.substring(0, fim) + "]" + result.substring(fim);
            } else {
                result = builder.toString();
            }

            // Logs the reshaped text, so the log shows what Gson received rather than the raw
            // reply.
            logBody(result);

            return buildGson().fromJson(result, AppMeiDadosSimeiWS.class);

        } else {
            return null;
        }
    }

    /**
     * Passes all five request values into DocumentoArrecadacaoEntradaWS and reads the reply as
     * DocumentoArrecadacaoWS through postForDadosV3, with the captcha header. Returns null on a
     * non-200 status.
     */
    public static DocumentoArrecadacaoWS obterDas(String cnpj, String ano, String mes, boolean das, String perApur, String tokenGov, String captcha) throws IOException, IllegalAccessException, InstantiationException {
        String wsURL = ConstantesApp.getWSMEI()+"emitirDAS";

        return (DocumentoArrecadacaoWS) postForDadosV3(wsURL, new DocumentoArrecadacaoEntradaWS(cnpj, ano, mes, das, perApur), DocumentoArrecadacaoWS.class, tokenGov, captcha);
    }

    /**
     * cpf and servico go into the query string without encoding. servico is an int, so it prints
     * in decimal. The result is the raw 200 body as one string with line breaks removed, not
     * parsed JSON.
     */
    public static String obterLinkAvaliacao(String cpf, String tokenGov, int servico) throws IOException, JSONException {
        String wsURL = ConstantesApp.getWSMEI()+"avaliacao?cpf="+cpf+"&servico="+servico;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // A null versionApp means no versao_app header is sent for this request.
        setGetHeaders(conn, tokenGov, null);

        conn.setRequestMethod("GET");
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        InputStreamReader inputStreamReader = new InputStreamReader(
                statusCode == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        // logBody runs a second time on this path. Both calls receive the same text.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            logBody(builder.toString());
            return builder.toString();
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            JSONObject jobj = new JSONObject(builder.toString());
            JSONArray arrayErr = jobj.getJSONArray("subErrors");

            JSONObject jErr = arrayErr.getJSONObject(0);
            throw new ErroEntrepostoException(jErr.getString("message"));

        } else {
            // Any other non-200 status throws a plain RuntimeException carrying the raw body
            // rather than ErroEntrepostoException.
            throw new RuntimeException(builder.toString());
        }
    }

    /**
     * On 200, returns the bancos list from RestituicaoEntrepostoBancoResposta once codigoRetorno
     * is "00". Any other code is handed to validarRefreshAppCheckToken and thrown, and a non-200
     * status returns null.
     */
    public static List<BancoWS> obterListaBancos(String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"bancos";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // A POST with no body: doOutput stays at its default of false, so getResponseCode sends
        // the request directly.
        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_BANCO);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoEntrepostoBancoResposta entrepostoBancoResposta =
                    buildGson().fromJson(temp, RestituicaoEntrepostoBancoResposta.class);

            if(!entrepostoBancoResposta.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(entrepostoBancoResposta.getCodigoRetorno());
                throw new ErroEntrepostoException(entrepostoBancoResposta.getMensagemRetorno());
            } else {
                return entrepostoBancoResposta.getBancos();
            }
        } else {
            return null;
        }
    }

    /**
     * Reads the public cnpj field of pessoaJuridicaSICE directly and sends it in a concatenated,
     * unescaped JSON body.
     */
    public static List<RestituicaoPedidosWS> obterListaPedidos(PessoaJuridicaCadastroNovo pessoaJuridicaSICE, String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"listarPedidos";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_LISTAR_PEDIDOS);
        conn.setDoOutput(true);

        // cnpj is concatenated as a JSON string. A null cnpj produces the four-character text null
        // inside quotes rather than a JSON null.
        String input = "{\"cnpj\":\"" + pessoaJuridicaSICE.cnpj + "\"}";
        OutputStream os = conn.getOutputStream();
        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoEntrepostoPedidosWSResposta entrepostoPedidosWSResposta =
                    buildGson().fromJson(temp, RestituicaoEntrepostoPedidosWSResposta.class);

            // Unlike the other restituicao calls, a code other than "00" returns null after
            // validarRefreshAppCheckToken instead of throwing. Here null means either an HTTP
            // failure or a rejected request.
            if(entrepostoPedidosWSResposta.getCodigoRetorno().equals("00")) {
                return entrepostoPedidosWSResposta.getPedidos();
            } else {
                MEIApplication.validarRefreshAppCheckToken(entrepostoPedidosWSResposta.getCodigoRetorno());

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the parsed detail when codigoRetorno is "00". Any other code is handed to
     * validarRefreshAppCheckToken and thrown, and a non-200 status returns null.
     */
    public static RestituicaoPedidoDetalheWS obterPedidoDetalhe(Long nrPedido, String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"consultarPedido";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_CONSULTAR_PEDIDO);
        conn.setDoOutput(true);

        // nrPedido is written as a bare JSON number. A null Long prints as null, giving
        // {"nrPedido":null}.
        String input = "{\"nrPedido\":" + nrPedido + "}";
        OutputStream os = conn.getOutputStream();
        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoPedidoDetalheWS pedidoDetalheWS = buildGson().fromJson(temp, RestituicaoPedidoDetalheWS.class);

            if(!pedidoDetalheWS.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(pedidoDetalheWS.getCodigoRetorno());
                throw new ErroEntrepostoException(pedidoDetalheWS.getMensagemRetorno());
            } else {
                return pedidoDetalheWS;
            }
        } else {
            return null;
        }
    }

    /**
     * Same flow as obterCCMEI, against the certificado/qrcode endpoint, with the 200 body parsed
     * as QrcodeCCMEI.
     */
    public static QrcodeCCMEI obterQrcodeCCMEI(String tokenGov) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"certificado/qrcode";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setGetHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_QRCODE_CCMEI);

        conn.setRequestMethod("GET");
        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        InputStreamReader inputStreamReader = new InputStreamReader(
                statusCode == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ErroEntrepostoException(builder.toString());
        } else {
            return buildGson().fromJson(builder.toString(), QrcodeCCMEI.class);
        }
    }

    /**
     * Same request shape as emitirDasConsolidado: ano and mes in the path, the grouped periods as
     * the body. The body is wrapped in PAAgrupadoRecalculo, no captcha is sent, and the
     * recalcularApuracao endpoint is used.
     */
    public static Apuracao recalcularApuracao(String tokenGov, String ano, String mes,
            List<PAAgrupado> paAgrupados) throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"recalcularApuracao/"+ano+"/"+mes;

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        setPostHeaders(conn, tokenGov, ConstantesApp.VERSAO_APP_HEADER_ENTREPOSTO_RECALCULAR_APURACAO);
        conn.setDoOutput(true);

        // The wrapper is serialized once for the request and again for logging. It is not changed
        // in between, so both texts match.
        PAAgrupadoRecalculo paAgrupadoRecalculo = new PAAgrupadoRecalculo(paAgrupados);
        OutputStream os = conn.getOutputStream();
        String input = buildGson().toJson(paAgrupadoRecalculo);

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponseDetails(url.toString(), statusCode, null, buildGson().toJson(paAgrupadoRecalculo));

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            logBody(builder.toString());

            return buildGson().fromJson(builder.toString(), Apuracao.class);
        } else {
            return null;
        }
    }

    /**
     * nrPedido chooses the operation. A positive value changes that pedido's bank data through
     * alterarDadosBancarios, using a RestituicaoDadosBancarios built from solicitacao's bank
     * fields. Null, zero or a negative value submits the whole solicitacao to receberPedido.
     */
    public static String restituicaoEnviarPedido(RestituicaoSolicitacao solicitacao, Long nrPedido,
                                                 String tokenGov) throws IOException {
        String wsURL;
        String input;

        // The null test comes first, so comparing with 0 never unboxes a null Long. The same guard
        // is repeated when the result is chosen below.
        if (nrPedido != null && nrPedido > 0){
            wsURL = ConstantesApp.getWSMEI()+"alterarDadosBancarios";

            input = new RestituicaoDadosBancarios(solicitacao.getNrBanco(),
                    solicitacao.getNrAgencia(), solicitacao.getNrConta(),
                    solicitacao.getTpConta(), nrPedido).toJson();
        } else {
            wsURL = ConstantesApp.getWSMEI()+"receberPedido";
            input = solicitacao.toJson();
        }

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // versao_app is the literal "4.3" here, not a ConstantesApp value.
        setPostHeaders(conn, tokenGov, "4.3");
        conn.setDoOutput(true);

        OutputStream os = conn.getOutputStream();

        os.write(input.getBytes());
        os.flush();

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        if (statusCode == HttpURLConnection.HTTP_OK) {
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(conn.getInputStream()));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            RestituicaoEntrepostoAlterarDadosBancariosResposta restituicaoAlterarDadosBancarios =
                    buildGson().fromJson(temp,
                            RestituicaoEntrepostoAlterarDadosBancariosResposta.class);
            // Both operations parse the reply as
            // RestituicaoEntrepostoAlterarDadosBancariosResposta and apply the same "00" rule.
            // After "00", a bank-data change returns "" and a new submission returns
            // getNrProcesso().
            if (!restituicaoAlterarDadosBancarios.getCodigoRetorno().equals("00")) {
                MEIApplication.validarRefreshAppCheckToken(restituicaoAlterarDadosBancarios.getCodigoRetorno());
                throw new ErroEntrepostoException(restituicaoAlterarDadosBancarios.getMensagemRetorno());
            } else {
                if (nrPedido != null && nrPedido > 0) {
                    return "";
                }
                return restituicaoAlterarDadosBancarios.getNrProcesso();
            }
        } else {
            // A non-200 status does not become null as in the other POST methods. The error body
            // is read and thrown as ErroEntrepostoException, with an empty message when the server
            // sent none.
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(errorStream(conn)));

            String output;
            StringBuilder builder = new StringBuilder();
            while ((output = br.readLine()) != null) {
                builder.append(output);
            }

            br.close();
            conn.disconnect();

            String temp = builder.toString();
            logBody(temp);

            throw new ErroEntrepostoException(temp);
        }
    }

    /**
     * Returns normally only on 200. The 200 body is read and logged but not parsed or returned.
     */
    public static void validarVersao() throws IOException {
        String wsURL = ConstantesApp.getWSMEI()+"versao";

        URL url = new URL(wsURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();

        // Sends a null tokenGov and the general VERSAO_APP as versao_app.
        setGetHeaders(conn, null, ConstantesApp.VERSAO_APP);

        conn.setDoOutput(false);

        int statusCode = conn.getResponseCode();
        logResponse(url.toString(), statusCode);

        InputStreamReader inputStreamReader = new InputStreamReader(statusCode == HttpURLConnection.HTTP_OK ?
                conn.getInputStream() : errorStream(conn));

        BufferedReader br = new BufferedReader(inputStreamReader);

        String output;
        StringBuilder builder = new StringBuilder();
        while ((output = br.readLine()) != null) {
            builder.append(output);
        }

        br.close();
        conn.disconnect();

        logBody(builder.toString());

        // 401 is tested before the general non-200 check. If the two tests were swapped,
        // VersaoAntigaException could never be thrown, because 401 would match the general test
        // first.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new VersaoAntigaException(builder.toString());
        } else if (statusCode != HttpURLConnection.HTTP_OK) {
            throw new ErroEntrepostoException(builder.toString());
        }
    }
}
