/*
 * Shows the about screen, built on RFBAboutActivity. onCreate fills in the icon, app name, version
 * and package, then calls preencherTela. It also starts a Firebase Remote Config fetch for the
 * ministry name. When the fetch completes, onRemoteConfigFetched saves any fetched name to the
 * app's shared preferences and then displays the cached value, or a string resource when nothing
 * is cached. Because of this cache, the last fetched name is still shown when the device is
 * offline. The locale comes from the LocaleManager that MEIApplication creates.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.util.WebUtil;
import br.gov.miterio.receita.rfb.ui.activity.RFBAboutActivity;
import br.gov.miterio.receita.rfb.util.Constantes;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class AboutActivity extends RFBAboutActivity {

    public final static String TAG = AboutActivity.class.getSimpleName();
    protected FirebaseRemoteConfig mFirebaseRemoteConfig;
    protected String strNomeMinisterio;

    /**
     * Writes to the same file that MEIApplication.getPreferences returns. apply updates the
     * in-memory copy at once, so an immediate getString sees the new value even before it reaches
     * disk.
     */
    public static void savePreference(String key, String value) {
        SharedPreferences.Editor editor = MEIApplication.getPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public void attachBaseContext(Context base) {
        // Depends on MEIApplication.attachBaseContext having already created localeManager. The
        // application runs that step before any activity starts.
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    public final void onRemoteConfigFetched(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            Boolean updated = task.getResult();
            Log.d(TAG, "Config params updated: " + updated);
            strNomeMinisterio = mFirebaseRemoteConfig.getValue("nome_ministerio").asString();
            // Armazena o novo valor para quando estiver offline
            savePreference("nome_ministerio_cache", strNomeMinisterio);
        }
        // Runs whether or not the fetch succeeded. After a success it reads back the value just
        // saved. After a failure it reads the last cached name. On a first run with no network, it
        // falls back to R.string.sobre_ministerio_name.
        strNomeMinisterio = MEIApplication.getPreferences().getString("nome_ministerio_cache", getString(R.string.sobre_ministerio_name));
        // nomeMinisterio is an inherited view, and the name is always shown in upper case.
        nomeMinisterio.setText(strNomeMinisterio.toUpperCase());
    }

    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    public void initFirebaseRemoteConfig() {
        // Inicializa o Firebase Remote Config.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum interval makes every opening of the screen fetch again. The five-second
        // timeout limits how long it takes before the listener runs with a failure.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .setFetchTimeoutInSeconds(5)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, this::onRemoteConfigFetched);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initFirebaseRemoteConfig();

        // These inherited fields are assigned before preencherTela is called below.
        icon = R.drawable.ic_launcher;
        name = getString(R.string.app_name);
        version = "4.8.0";
        versionSO = Constantes.VERSAO;
        packageApp = "br.gov.miterio.receita.mei";

        LinearLayout layoutHeader = findViewById(R.id.layout_header);
        layoutHeader.setBackgroundColor(getResources().getColor(R.color.background_sobre));

        preencherTela();

    }

    @Override
    public void openLink(String link) {
        // Links are opened through WebUtil with this activity as the context.
        WebUtil.openLink(this, link);
    }

    @Override
    public void setContext() {
        // Fills the inherited context field with this activity.
        context = this;
    }
}
