/*
 * Downloads one URL into the app's external cache directory on a background thread while a modal
 * progress dialog is shown. onPreExecute opens the dialog, doInBackground fetches and writes the
 * file, and onPostExecute dismisses it. progressDialog therefore only exists after onPreExecute
 * has run. The result is the written file, or null when any step fails.
 */
package br.gov.miterio.receita.mei.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.miterio.receita.mei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

@SuppressLint("StaticFieldLeak")
public class DownloadFileFromURL extends AsyncTask<Void, Void, File> {

    public final String tag = DownloadFileFromURL.class.getSimpleName();

    public final Context context;

    public final String url;
    public ProgressDialog progressDialog;

    public DownloadFileFromURL(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public File doInBackground(Void... voids) {

        File arquivo = null;

        try {
            URL u = new URL(url);
            // The file name is the last segment of the URL path, without any query string:
            // ".../manual/PerguntaoMEI.pdf" gives "PerguntaoMEI.pdf", so two URLs ending in the
            // same name share one file.
            arquivo = new File(context.getExternalCacheDir(), FilenameUtils.getName(u.getPath()));

            if (!arquivo.exists()) {
                if (arquivo.createNewFile()) {
                    Log.e(tag, "File Created");
                }
            } else {
                // Even if deletion fails, FileOutputStream truncates the file when the copy opens
                // it, so old bytes do not survive.
                if (arquivo.delete()) {
                    Log.e(tag, "File Deleted");
                    if (arquivo.createNewFile()) {
                        Log.e(tag, "File Created");
                    }
                }
            }

            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            try {
                copyStreamToFile(arquivo, c.getInputStream());
            } finally {
                // Disconnecting in finally releases the connection even when the copy throws.
                c.disconnect();
            }
        } catch (Exception e) {
            Log.e(tag, "Error: " + e.getMessage());
            // The empty or partly written file stays in the cache; only the return value signals
            // the failure.
            arquivo = null;
        }
        // Any failure (an error status, no connection, a broken copy) is logged and gives null.
        return arquivo;
    }


    @Override
    public void onPostExecute(File arquivo) {
        super.onPostExecute(arquivo);

        progressDialog.dismiss();

    }

    /**
     * Copies in 1024-byte chunks until read reports end of stream, then logs any error and
     * rethrows it so doInBackground's handler sees it. The input stream is not closed here.
     */
    public final void copyStreamToFile(File file, InputStream inputStream) throws IOException {

        try (FileOutputStream outputStream = new FileOutputStream(file)) {

            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

        } catch (Exception e) {
            Log.e(tag, "Error: " + e.getMessage());
            throw e;
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // The dialog is indeterminate, and this four-argument show makes it not cancelable by the
        // user.
        progressDialog = ProgressDialog.show(this.context, context.getString(R.string.alertDialogTitle), context.getString(R.string.alertDialogProcessando), true);
    }
}
