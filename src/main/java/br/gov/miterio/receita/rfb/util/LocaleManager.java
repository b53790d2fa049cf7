package br.gov.miterio.receita.rfb.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app in Portuguese (Brazil) whatever the device language.
 */
public class LocaleManager {

    public LocaleManager(Context context) {
    }

    /**
     * Sets pt-BR as the default locale and on the resources of context, and returns a context
     * whose configuration carries it (to be attached in attachBaseContext).
     */
    public Context setLocale(Context context) {
        Locale locale = DataUtil.LOC_PtBr;
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
