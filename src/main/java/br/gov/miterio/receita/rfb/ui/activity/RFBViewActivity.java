package br.gov.miterio.receita.rfb.ui.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.R;

import java.io.File;
import java.io.InputStream;

/**
 * Shows the image stored at filePath, read through the Uri that getUriFromFile gives the file (a
 * subclass may hand out a FileProvider Uri instead of the file Uri).
 */
public class RFBViewActivity extends AppCompatActivity {

    public static final String TAG = RFBViewActivity.class.getSimpleName();

    public String filePath;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfb_view);
        imageView = findViewById(R.id.imageview_rfb_view);
    }

    public Uri getUriFromFile(File file) {
        return Uri.fromFile(file);
    }

    /**
     * Without a readable image at filePath the screen stays empty.
     */
    public void showImage() {
        try (InputStream in = getContentResolver().openInputStream(getUriFromFile(new File(filePath)))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            Log.e(TAG, "Imagem " + filePath + ": " + e.getMessage());
        }
    }
}
