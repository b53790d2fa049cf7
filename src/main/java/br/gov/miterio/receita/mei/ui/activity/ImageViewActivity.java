/*
 * Shows an image file stored on the device using RFBViewActivity's display. It adds the app's
 * locale and builds content URIs through the app's FileProvider. The path comes from the
 * "filePath" extra and is set before showImage runs.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.rfb.ui.activity.RFBViewActivity;

import java.io.File;

/**
 * Activity para exibicao de uma imagem a partir de seu caminho fisico gravado no aparelho do cidadao
 */
public class ImageViewActivity extends RFBViewActivity {

    public String title;

    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context so that resources resolve in the locale chosen in the app.
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public Uri getUriFromFile(File file) {
       // Uses the same provider authority as the PDF screens, so the file must be under that
       // provider's paths.
       return FileProvider.getUriForFile(ImageViewActivity.this, "br.gov.miterio.receita.mei.fileprovider", file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setTitle(title);
       // Without extras, filePath keeps whatever value RFBViewActivity gives it.
       if (getIntent().getExtras() != null) {
          filePath = getIntent().getStringExtra("filePath");
       }
       showImage();
    }
}
