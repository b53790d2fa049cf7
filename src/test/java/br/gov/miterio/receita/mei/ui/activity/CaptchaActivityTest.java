/*
 * Drives CaptchaActivity with a result extra built here: a JSON object holding a token, a base64
 * PNG and ten letters. The tests check what the screen hands back when it finishes. That is the
 * token plus the typed answer after five letters, or the reload or cancel result code.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.gov.miterio.receita.captcha.R;
import br.gov.miterio.receita.captcha.ui.activity.CaptchaBaseActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CaptchaActivityTest {

    /**
     * Each call builds a new activity, so a test that needs two outcomes opens the screen twice.
     */
    private static CaptchaActivity abrir() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The picture's content does not matter to these checks; a blank 40 by 20 PNG gives the
        // screen valid image bytes.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        JSONObject result = new JSONObject()
                .put("token", "tk-123")
                .put("captcha", Base64.getEncoder().encodeToString(png.toByteArray()))
                .put("letras", "abcdefghij");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptchaActivity.class)
                .putExtra("result", result.toString());
        return Robolectric.buildActivity(CaptchaActivity.class, intent).setup().get();
    }

    @Test
    public void cincoLetrasDevolvemTokenEResposta() throws Exception {
        CaptchaActivity activity = abrir();

        // Indexes 3, 1, 4, 0, 2 pick d, b, e, a, c from abcdefghij, so the expected answer is
        // dbeac. The fifth tap alone finishes the screen; no confirm button is pressed.
        for (int i : new int[]{3, 1, 4, 0, 2}) {
            activity.letterButtons[i].performClick();
        }

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("tk-123", shadow.getResultIntent().getStringExtra("token"));
        assertEquals("dbeac", shadow.getResultIntent().getStringExtra("resposta"));
    }

    @Test
    public void atualizarECancelarDevolvemSeusCodigos() throws Exception {
        CaptchaActivity atualizar = abrir();
        atualizar.findViewById(R.id.btAtualizar).performClick();
        assertEquals(CaptchaBaseActivity.RESULT_RELOAD_CAPTCHA, shadowOf(atualizar).getResultCode());

        CaptchaActivity cancelar = abrir();
        // One letter is typed before cancelling, so a partial answer must still end with
        // RESULT_CANCELED.
        cancelar.letterButtons[0].performClick();
        cancelar.findViewById(R.id.btCancelar).performClick();
        assertTrue(cancelar.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelar).getResultCode());
    }
}
