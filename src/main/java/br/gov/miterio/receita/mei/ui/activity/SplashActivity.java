/*
 * Splash screen that first requests missing storage permissions and then starts the splash delay,
 * whatever the user chose. The delay runs a favorites query in the background. It then waits so
 * that about one second passes from the start of that work before the Runnable opens
 * TelaInicialActivity and finishes the splash. The activity itself is the Runnable posted to the
 * Handler.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.persistence.AppMeiContract;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.rfb.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity implements Runnable {

    /**
     * Written by the background work and read in onPostExecute to size the remaining wait.
     */
    private long startTimeMillis;
    private long endTimeMillis;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        requestPermissionsAndStart();
    }

    public final void requestPermissionsAndStart(){
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String permission : MEIApplication.getStoragePermissions()) {
            PermissionUtil.addPermission(this, listPermissionsNeeded, permission);
        }
        // PermissionUtil fills the list from the storage permissions; only an empty list skips the
        // request and starts the splash at once.
        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 195 must match the check in onRequestPermissionsResult, or the splash
            // never moves on.
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    195);
        } else {
            startSplashDelay();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the delay whether or not the permissions were granted.
        if (requestCode == 195) {
            PermissionUtil.hasPermissions(this, MEIApplication.getStoragePermissions());
            startSplashDelay();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final void startSplashDelay() {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                //onBackground process on splash screen
                startTimeMillis = Calendar.getInstance().getTimeInMillis();
                // Reset to 0 so that onPostExecute always measures the elapsed time.
                endTimeMillis = 0;
                try {
                    //load favorite pessoas jurídicas
                    Cursor favoritas = getContentResolver().query(
                            AppMeiContract.URI_PESSOAS_JURIDICAS_CADASTRO_FAVORITAS,
                            AppMeiContract.PessoaJuridicaCadastroColumns.COLUNAS,
                            "favorito=?",
                            new String[]{"1"},
                            "cnpj DESC"
                    );
                    if (favoritas != null) favoritas.close();
                } catch (Exception e) {
                    // falha na consulta é ignorada; a splash segue normalmente
                }
                // The cursor from the query is not used and is closed at once; the query only runs
                // during the splash.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //onPostExecute runs on UIThread. So set a task that start after x-seconds on UIThread.
                long timeToWait = 1000;
                // The wait makes up the rest of one second. For example, 300 ms of work leaves 700
                // ms to wait, and 1200 ms leaves 0.
                if (endTimeMillis == 0) {
                    endTimeMillis = Calendar.getInstance().getTimeInMillis();
                    timeToWait = endTimeMillis - startTimeMillis;
                    if (timeToWait < 1000) {
                        timeToWait = 1000 - timeToWait;
                    } else {
                        timeToWait = 0;
                    }
                }

                // The Handler is created on the UI thread in onPostExecute, so run() executes
                // there after the wait.
                new Handler().postDelayed(SplashActivity.this, timeToWait);
            }
        }.execute();
    }

    @Override
    public void run() {
        final Intent intent = new Intent(SplashActivity.this, TelaInicialActivity.class);
        startActivity(intent);
        // Finishing keeps the back button from returning to the splash.
        finish();
    }
}
