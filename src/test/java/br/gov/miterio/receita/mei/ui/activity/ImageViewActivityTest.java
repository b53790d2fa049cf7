/*
 * Checks that the image viewer screen loads the file whose absolute path arrives in the "filePath"
 * extra and shows it at the image's own pixel size. FileProviderCache.limpar runs before each
 * test, ahead of any activity being built.
 */
package br.gov.miterio.receita.mei.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.util.FileProviderCache;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @Before
    public void limparFileProvider() throws Exception {
        FileProviderCache.limpar();
    }

    @Test
    public void mostraAImagemDoArquivo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File arquivo = new File(context.getExternalCacheDir(), "imagem.png");
        // Writes a 7 by 5 RGB image with the JDK's ImageIO into the app's external cache dir.
        // Because the width and height differ, a swapped or rescaled bitmap fails the checks
        // below.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", arquivo);

        Intent intent = new Intent(context, ImageViewActivity.class).putExtra("filePath", arquivo.getAbsolutePath());
        ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();

        ImageView imagem = activity.findViewById(R.id.imageview_rfb_view);
        // The cast assumes the activity set a BitmapDrawable. Any other drawable fails the test
        // with a ClassCastException rather than an assertion.
        BitmapDrawable drawable = (BitmapDrawable) imagem.getDrawable();
        assertEquals(7, drawable.getBitmap().getWidth());
        assertEquals(5, drawable.getBitmap().getHeight());
    }
}
