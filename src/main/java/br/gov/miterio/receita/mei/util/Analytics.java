/*
 * Sends Firebase Analytics events carrying whatever query context has been set. The setters store
 * context values, and setScreenHint builds a Bundle from those present and logs it under the given
 * name. The values stay in the fields, so they are sent with every later event until replaced.
 */
package br.gov.miterio.receita.mei.util;

import android.app.Activity;
import android.os.Bundle;

import br.gov.miterio.receita.mei.model.PAAgrupado;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    public String anoCalendario = null;
    public String anoMes = null;
    public String itemConsultado = null;
    public List<PAAgrupado> paAgrupados;
    public FirebaseAnalytics firebaseAnalytics;

    public Analytics(Activity activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public void setAnoCalendario(String anoCalendario) {
        this.anoCalendario = anoCalendario;
    }
    public void setAnoMes(String anoMes) {
        this.anoMes = anoMes;
    }
    public void setItemConsultado(String itemConsultado) {
        this.itemConsultado = itemConsultado;
    }
    public void setPaAgrupados(List<PAAgrupado> paAgrupados) {
        this.paAgrupados = paAgrupados;
    }

    public void setScreenHint(String screenHint) {
        Bundle bundle = new Bundle();
        // Null and empty values are left out, so the Bundle has no key for them at all.
        if (anoCalendario != null && !anoCalendario.isEmpty()) bundle.putString("ano", anoCalendario);
        if (anoMes != null && !anoMes.isEmpty()) bundle.putString("ano_mes", anoMes);
        if (itemConsultado != null && !itemConsultado.isEmpty()) bundle.putString("item_consultado", itemConsultado);

        // pas collects the pa of each PAAgrupado and is stored as one JSON string, so the whole
        // list fits under a single string key.
        if (paAgrupados != null && !paAgrupados.isEmpty()) {
            List pas = new ArrayList<>();
            for (PAAgrupado pagrupado : paAgrupados) pas.add(pagrupado.pa);
            bundle.putString("pas", new Gson().toJson(pas));
        }

        // Spaces become underscores in the event name, so a hint of "Consulta PA" is logged as
        // "Consulta_PA".
        firebaseAnalytics.logEvent(screenHint.replace(" ", "_"), bundle);
    }
}
