/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), used by this app's
 * ServicosActivity, AboutActivity and CadastroDebitoAutomaticoActivity.
 * There is no Firebase project: fetchAndActivate reads the JSON object in the classpath resource
 * /remote-config.json (stubs/lib/resources) and makes its keys the active values. A string value is
 * served as is, any other JSON value (array, object) as its JSON text. Inside a value, ${name} is
 * replaced by the JVM setting (system property) "name" when that is set, so an address can be
 * pointed at a local server. The minimum fetch interval is honoured: within it the last values stay.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {

    static final String RECURSO = "/remote-config.json";
    private static final Pattern PROPRIEDADE = Pattern.compile("\\$\\{([^}]+)\\}");
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> ativos = new HashMap<>();
    private long ultimaBusca;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Completes with true when the values read differ from the active ones (and were activated),
     * false when nothing changed or the minimum fetch interval has not passed yet.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        long agora = System.currentTimeMillis();
        if (ultimaBusca != 0 && agora - ultimaBusca < settings.minimumFetchIntervalInSeconds * 1000) {
            return Tasks.forResult(false);
        }
        try {
            Map<String, String> lidos = ler();
            ultimaBusca = agora;
            boolean mudou = !lidos.equals(ativos);
            ativos = lidos;
            return Tasks.forResult(mudou);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(ativos.get(key));
    }

    private static Map<String, String> ler() throws Exception {
        InputStream in = FirebaseRemoteConfig.class.getResourceAsStream(RECURSO);
        if (in == null) {
            throw new IllegalStateException("Resource " + RECURSO + " not found");
        }
        Map<String, String> valores = new HashMap<>();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entrada : json.entrySet()) {
                JsonElement valor = entrada.getValue();
                String texto = valor.isJsonPrimitive() ? valor.getAsString() : valor.toString();
                valores.put(entrada.getKey(), expandir(texto));
            }
        }
        return valores;
    }

    private static String expandir(String texto) {
        Matcher m = PROPRIEDADE.matcher(texto);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String propriedade = System.getProperty(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(propriedade != null ? propriedade : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
