// Replacement of the MEI web service and of the gov.br sign-in (stubs/server), on the JDK's HTTP
// server at 127.0.0.1: "/servicos-rfb/" answers the app's service calls (ServicoMei), "/govbr/token"
// signs in the data file's account (TokenGovBR), "/servicos-rfb/manual/" serves the MEI manual
// (ManualEpub). Start it with main(port) or, in-process, iniciar(port).
package br.gov.miterio.receita.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ServidorMei {

    private final HttpServer http;
    private final DadosMei dados;
    private final TokenGovBR tokens = new TokenGovBR();
    private final ServicoMei servico;

    /** One call as the service sees it: path segments after "/servicos-rfb/", query, headers, JSON body. */
    static class Requisicao {
        String metodo;
        String[] caminho;
        Map<String, String> query = new HashMap<>();
        HttpExchange troca;
        JsonObject corpo;
        byte[] ip;

        String cabecalho(String nome) {
            return troca.getRequestHeaders().getFirst(nome);
        }
    }

    static class Resposta {
        final int status;
        final String corpo;

        Resposta(int status, String corpo) {
            this.status = status;
            this.corpo = corpo;
        }
    }

    private ServidorMei(int porta) throws IOException {
        dados = DadosMei.carregar();
        servico = new ServicoMei(dados, tokens);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        http.createContext("/servicos-rfb/", troca -> atender(troca, false));
        http.createContext("/govbr/", troca -> atender(troca, true));
        http.createContext("/servicos-rfb/manual/", ManualEpub::atender);
        http.setExecutor(Executors.newCachedThreadPool(tarefa -> {
            Thread t = new Thread(tarefa, "servidor-mei");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the given port (0: any free port). */
    public static ServidorMei iniciar(int porta) throws IOException {
        return new ServidorMei(porta);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The live data: what the service answers from and changes. */
    public DadosMei getDados() {
        return dados;
    }

    public void parar() {
        http.stop(0);
    }

    private void atender(HttpExchange troca, boolean govBR) throws IOException {
        Resposta resposta;
        try {
            Requisicao r = new Requisicao();
            r.troca = troca;
            r.metodo = troca.getRequestMethod();
            r.ip = troca.getRemoteAddress().getAddress().getAddress();
            String caminho = troca.getRequestURI().getPath().replaceFirst(govBR ? "^/govbr/" : "^/servicos-rfb/", "");
            r.caminho = caminho.split("/");
            String query = troca.getRequestURI().getRawQuery();
            if (query != null) {
                for (String par : query.split("&")) {
                    String[] kv = par.split("=", 2);
                    r.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String texto = new String(ler(troca.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonElement corpo = texto.isEmpty() ? new JsonObject() : JsonParser.parseString(texto);
            r.corpo = corpo.isJsonObject() ? corpo.getAsJsonObject() : new JsonObject();
            resposta = govBR ? entrarGovBR(r) : servico.atender(r);
        } catch (JsonParseException e) {
            resposta = ServicoMei.erro(400, "01", "Requisição inválida: " + e.getMessage());
        } catch (RuntimeException e) {
            resposta = ServicoMei.erro(500, "99", "Erro interno: " + e);
        }
        byte[] corpo = resposta.corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        troca.sendResponseHeaders(resposta.status, corpo.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(corpo);
        }
    }

    /** POST /govbr/token {"client_id"}: the access token of the data file's account. */
    private Resposta entrarGovBR(Requisicao r) {
        if (!r.metodo.equals("POST") || !String.join("/", r.caminho).equals("token")) {
            return new Resposta(404, "{\"error\":\"not_found\",\"error_description\":\"Use POST /govbr/token\"}");
        }
        // Unlike a standard OAuth 2.0 token endpoint, which takes a form-encoded body with a grant
        // type and client credentials, this stub reads a JSON body and checks only that client_id
        // matches the data file's; it asks for no grant type, authorization code or client secret,
        // and always signs in the data file's one account.
        JsonElement clientId = r.corpo.get("client_id");
        if (clientId == null || !clientId.isJsonPrimitive() || !clientId.getAsString().equals(dados.clientId)) {
            return new Resposta(400, "{\"error\":\"invalid_client\",\"error_description\":\"client_id desconhecido\"}");
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", tokens.emitir(dados.conta));
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", TokenGovBR.VALIDADE_SEGUNDOS);
        return new Resposta(200, token.toString());
    }

    private static byte[] ler(InputStream entrada) throws IOException {
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        entrada.transferTo(saida);
        return saida.toByteArray();
    }

    /** java ... ServidorMei [port]: serves until the process ends. */
    public static void main(String[] args) throws IOException {
        ServidorMei servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        String base = "http://127.0.0.1:" + servidor.getPort();
        System.out.println("MEI web service: " + base + "/servicos-rfb/  (-Dmei.servicos.url)");
        System.out.println("gov.br sign-in:  " + base + "/govbr  (-Dmei.govbr.url)");
        Runtime.getRuntime().addShutdownHook(new Thread(servidor::parar));
        synchronized (ServidorMei.class) {
            try {
                ServidorMei.class.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
