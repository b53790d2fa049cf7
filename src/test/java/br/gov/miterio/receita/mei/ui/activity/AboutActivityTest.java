/*
 * Opens AboutActivity under Robolectric and checks the version line and the ministry name, which
 * the screen shows in upper case.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import br.gov.miterio.receita.mei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void mostraVersaoENomeDoMinisterioDoRemoteConfig() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs pending main-looper work so text that is set after setup, such as the remote-config
        // value, is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Versão 4.8.0", ((TextView) activity.findViewById(R.id.textview_sobre_versao)).getText().toString());
        // remote-config.json: "nome_ministerio": "Ministério da Fazenda"
        assertEquals("MINISTÉRIO DA FAZENDA", activity.nomeMinisterio.getText().toString());
    }
}
