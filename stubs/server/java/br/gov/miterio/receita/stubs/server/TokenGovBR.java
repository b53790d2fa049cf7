// Replacement gov.br sign-in (stubs/server): issues the access token of the data file's account, a
// JWT signed with HS256 under a key drawn when the server starts, and checks the tokens the app
// sends back in the tokenGov header (signature and expiry).
package br.gov.miterio.receita.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TokenGovBR {

    static final long VALIDADE_SEGUNDOS = 3600;

    private final byte[] chave = new byte[32];

    /** The signed-in account a valid token names. */
    static class Sessao {
        String cpf, nome, cnpj;
    }

    TokenGovBR() {
        new SecureRandom().nextBytes(chave);
    }

    String emitir(DadosMei.Conta conta) {
        long agora = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", conta.cpf);
        claims.addProperty("nome", conta.nome);
        claims.addProperty("selo", conta.selo);
        claims.addProperty("cnpj", conta.cnpj == null ? "" : conta.cnpj);
        claims.addProperty("iat", agora);
        claims.addProperty("exp", agora + VALIDADE_SEGUNDOS);
        String corpo = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return corpo + "." + base64(assinar(corpo));
    }

    /** The session of a well-signed, unexpired token; null for anything else. */
    Sessao validar(String token) {
        try {
            String[] partes = token.split("\\.");
            if (partes.length != 3 || !MessageDigest.isEqual(
                    assinar(partes[0] + "." + partes[1]), Base64.getUrlDecoder().decode(partes[2]))) {
                return null;
            }
            JsonObject claims = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(partes[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
            Sessao sessao = new Sessao();
            sessao.cpf = claims.get("sub").getAsString();
            sessao.nome = claims.get("nome").getAsString();
            sessao.cnpj = claims.has("cnpj") ? claims.get("cnpj").getAsString() : "";
            return sessao;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private byte[] assinar(String corpo) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(chave, "HmacSHA256"));
            return mac.doFinal(corpo.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] dados) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(dados);
    }
}
