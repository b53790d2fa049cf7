package br.gov.miterio.receita.mei.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.gov.miterio.receita.mei.BuildConfig;
import br.gov.miterio.receita.stubs.server.ServidorMei;

/**
 * Test helper: starts the replacement server of stubs/server once (per JVM; one Robolectric sandbox
 * here) on a free port of 127.0.0.1 and points the app at it through the settings mei.servicos.url
 * and mei.govbr.url. ConstantesApp fixes WS_ENTRY_POINT_CNPJ when it is loaded, so call iniciar()
 * first, e.g. in @BeforeClass of every test class that reaches the web service.
 */
public final class ServidorLocal {

    private static ServidorMei servidor;

    private ServidorLocal() {
    }

    public static synchronized ServidorMei iniciar() throws Exception {
        if (servidor == null) {
            servidor = ServidorMei.iniciar(0);
            String base = "http://127.0.0.1:" + servidor.getPort();
            System.setProperty("mei.servicos.url", base + "/servicos-rfb/");
            System.setProperty("mei.govbr.url", base + "/govbr");
            if (!ConstantesApp.WS_ENTRY_POINT_CNPJ.equals(base + "/servicos-rfb/")) {
                throw new IllegalStateException("ConstantesApp was loaded before ServidorLocal.iniciar()");
            }
        }
        return servidor;
    }

    /** Signs in at the gov.br stand-in as GovBR does; returns the account's access token. */
    public static String entrar() throws Exception {
        HttpURLConnection conexao = (HttpURLConnection) new URL(ConstantesApp.getUrlGovBR() + "/token").openConnection();
        conexao.setRequestMethod("POST");
        conexao.setDoOutput(true);
        JsonObject corpo = new JsonObject();
        corpo.addProperty("client_id", BuildConfig.CLIENT_ID);
        try (OutputStream saida = conexao.getOutputStream()) {
            saida.write(corpo.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream entrada = conexao.getInputStream()) {
            return JsonParser.parseString(new String(entrada.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("access_token").getAsString();
        }
    }
}
