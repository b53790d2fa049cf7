/*
 * Checks that the units screen lists the entries of the unidades_rfb.json asset in file order and
 * that tapping one opens its link. The test reads the same asset with Gson and compares the item
 * count and each item's nome with the ListView. It then clicks the second entry and checks the
 * ACTION_VIEW intent and the map text.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnidadesRFBMapActivityTest {

    @Test
    public void listaAsUnidadesDoArquivoEAbreOLinkDaTocada() throws Exception {
        // The asset is parsed here on its own, so the expected values follow whatever the file
        // holds.
        JsonArray arquivo = JsonParser.parseReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("unidades_rfb.json"),
                StandardCharsets.UTF_8)).getAsJsonArray();

        // Opened by the app itself, as ServicoApp does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnidadesRFBMapActivity.class);
        UnidadesRFBMapActivity activity = Robolectric.buildActivity(UnidadesRFBMapActivity.class, intent).setup().get();
        ListView lista = activity.findViewById(R.id.listview_unidades);

        // One row per array element, and row i's text equals element i's nome.
        assertEquals(arquivo.size(), lista.getCount());
        for (int i = 0; i < arquivo.size(); i++) {
            assertEquals(arquivo.get(i).getAsJsonObject().get("nome").getAsString(), lista.getItemAtPosition(i).toString());
        }

        JsonObject segunda = arquivo.get(1).getAsJsonObject();
        // Position 1 is the second element read above. A null view is enough for the list's click
        // listener.
        lista.performItemClick(null, 1, 1);

        Intent aberto = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, aberto.getAction());
        // The started intent's data must be exactly that entry's link.
        assertEquals(segunda.get("link").getAsString(), aberto.getDataString());
        TextView mapa = activity.findViewById(R.id.textview_mapa_unidades);
        // The map text must also name the tapped unit.
        assertTrue(mapa.getText().toString().contains(segunda.get("nome").getAsString()));
    }
}
