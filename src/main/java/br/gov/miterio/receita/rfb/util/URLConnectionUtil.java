/*
 * Sends one JSON POST over HttpURLConnection and returns the reply as text. doPost sets up the
 * connection and writes the Gson-serialized body, then reads the status and hands the matching
 * stream to ler; setHeader skips header values that are absent. Calls share no state, and each
 * call opens and disconnects its own connection.
 */
package br.gov.miterio.receita.rfb.util;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.gov.miterio.receita.rfb.exception.TimeoutException;
import br.gov.miterio.receita.rfb.model.HeaderPadrao;
import br.gov.miterio.receita.rfb.model.ParametroPadrao;

public class URLConnectionUtil {

    /**
     * In milliseconds, and used for both the connect and the read timeout, so each phase can wait
     * up to 30 s.
     */
    private static final int TIMEOUT = 30000;

    /**
     * Posts parametro as JSON to url with the standard headers of header and returns the reply
     * body. A reply other than 2xx throws IOException with its body; a timeout throws the rfb
     * TimeoutException.
     */
    public static String doPost(String url, HeaderPadrao header, ParametroPadrao parametro) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("plataforma", "Android");
            setHeader(conn, "aplicativo", header.aplicativo);
            setHeader(conn, "versao", header.versao);
            setHeader(conn, "dispositivo", header.dispositivo);
            setHeader(conn, "versao_app", header.versaoApp);

            // The body is written before getResponseCode, which is the call that sends the request
            // and waits for the reply.
            OutputStream os = conn.getOutputStream();
            os.write(new Gson().toJson(parametro).getBytes(StandardCharsets.UTF_8));
            os.close();

            int status = conn.getResponseCode();
            boolean sucesso = status >= 200 && status < 300;
            // A non-2xx reply's body is only on the error stream, and getErrorStream can return
            // null (e.g. a reply with no body), which ler turns into an empty string.
            String corpo = ler(sucesso ? conn.getInputStream() : conn.getErrorStream());
            if (!sucesso) {
                throw new IOException("HTTP " + status + ": " + corpo);
            }
            return corpo;
        } catch (SocketTimeoutException e) {
            throw new TimeoutException();
        } finally {
            conn.disconnect();
        }
    }

    private static void setHeader(HttpURLConnection conn, String nome, String valor) {
        if (valor != null) {
            conn.setRequestProperty(nome, valor);
        }
    }

    private static String ler(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        StringBuilder corpo = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String linha;
            // readLine drops line terminators, so a multi-line body comes back joined without
            // newlines, e.g. "a\nb" becomes "ab".
            while ((linha = br.readLine()) != null) {
                corpo.append(linha);
            }
        }
        return corpo.toString();
    }
}
