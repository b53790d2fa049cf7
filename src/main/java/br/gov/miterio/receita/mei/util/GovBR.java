/*
 * The signed-in session is kept in the app's shared preferences. entrar requests a token, decodes
 * it as a JWT and stores the token together with its subject and its nome, selo and cnpj claims;
 * the getters read those entries back, and logout removes them. Because the state lives in
 * preferences, every GovBR instance sees the same session, whatever activity it was built with.
 * The activity is used only by logout, to navigate and then finish.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import br.gov.miterio.receita.mei.BuildConfig;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.activity.TelaInicialActivity;

/**
 * Sessão gov.br do usuário: entrada na conta, token de acesso e dados do usuário logado.
 * A sessão fica em MEIApplication.getPreferences(), nas chaves ConstantesApp.AUTH_*.
 */
public class GovBR {

    /**
     * This is the preference key for the raw token; the other four keys come from ConstantesApp.
     */
    private static final String ACCESS_TOKEN = "accessToken";

    private final Activity activity;

    public GovBR(Activity activity) {
        this.activity = activity;
    }

    private static SharedPreferences preferences() {
        return MEIApplication.getPreferences();
    }

    /**
     * Entra na conta gov.br e guarda a sessão. Faz uma chamada de rede: não usar na thread principal.
     */
    public void entrar() throws Exception {
        // The request POSTs a JSON body holding only the build's client_id to the /token path of
        // the configured base URL.
        HttpURLConnection conexao = (HttpURLConnection) new URL(ConstantesApp.getUrlGovBR() + "/token").openConnection();
        conexao.setRequestMethod("POST");
        conexao.setDoOutput(true);
        conexao.setRequestProperty("Content-Type", "application/json");
        try (OutputStream saida = conexao.getOutputStream()) {
            saida.write(new JSONObject().put("client_id", BuildConfig.CLIENT_ID).toString().getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request. On failure the body is read from the error stream,
        // which may be null, and in that case the text stays empty.
        int status = conexao.getResponseCode();
        InputStream entrada = status == HttpURLConnection.HTTP_OK ? conexao.getInputStream() : conexao.getErrorStream();
        StringBuilder corpo = new StringBuilder();
        if (entrada != null) {
            try (BufferedReader leitor = new BufferedReader(new InputStreamReader(entrada, StandardCharsets.UTF_8))) {
                String linha;
                while ((linha = leitor.readLine()) != null) {
                    corpo.append(linha);
                }
            }
        }
        // Any status other than 200, including other 2xx codes, throws with the response text as
        // the message and stores nothing.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new Exception(corpo.toString());
        }
        String token = new JSONObject(corpo.toString()).getString("access_token");
        JWT jwt = new JWT(token);
        // apply writes to disk in the background, but reads through the same preferences object
        // see the new values at once.
        preferences().edit()
                .putString(ACCESS_TOKEN, token)
                .putString(ConstantesApp.AUTH_CPF, jwt.getSubject())
                .putString(ConstantesApp.AUTH_NOME, jwt.getClaim("nome").asString())
                .putString(ConstantesApp.AUTH_SELOS, jwt.getClaim("selo").asString())
                .putString(ConstantesApp.AUTH_EMPRESAS, jwt.getClaim("cnpj").asString())
                .apply();
    }

    public boolean isLogado() {
        return preferences().getString(ACCESS_TOKEN, null) != null;
    }

    public String getAccessToken() {
        // An empty string is returned instead of null when no session is stored.
        return preferences().getString(ACCESS_TOKEN, "");
    }

    public String getCpf() {
        return preferences().getString(ConstantesApp.AUTH_CPF, "");
    }

    public String getNome() {
        return preferences().getString(ConstantesApp.AUTH_NOME, "");
    }

    /** CNPJ do MEI do usuário logado; vazio quando a conta não tem MEI. */
    public String getCnpjUsuarioLogado() {
        String cnpj = preferences().getString(ConstantesApp.AUTH_EMPRESAS, null);
        return cnpj == null ? "" : cnpj;
    }

    public String getSelo() {
        String selo = preferences().getString(ConstantesApp.AUTH_SELOS, null);
        return selo == null ? "" : selo;
    }

    /** Encerra a sessão e volta à tela inicial. */
    public void logout() {
        // All five entries are cleared before leaving, so isLogado is false on the next screen.
        preferences().edit()
                .remove(ACCESS_TOKEN)
                .remove(ConstantesApp.AUTH_CPF)
                .remove(ConstantesApp.AUTH_NOME)
                .remove(ConstantesApp.AUTH_SELOS)
                .remove(ConstantesApp.AUTH_EMPRESAS)
                .apply();
        Intent intent = new Intent(activity, TelaInicialActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
