/*
 * Requests a captcha by POSTing default header and parameter objects to a fixed service URL on a
 * background thread. The response string goes to onPostExecute. Unless silent, a progress dialog
 * opens in onPreExecute and closes in onPostExecute. Any failure, including no network, is kept in
 * exception and the result is null, so callers must check both.
 */
package br.gov.miterio.receita.captcha.ui.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.miterio.receita.captcha.R;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.model.HeaderPadrao;
import br.gov.miterio.receita.rfb.model.ParametroPadrao;
import br.gov.miterio.receita.rfb.util.HttpUtil;
import br.gov.miterio.receita.rfb.util.URLConnectionUtil;

public class CaptchaTask extends AsyncTask<Void, Void, String> {

    @SuppressLint("StaticFieldLeak")
    public Activity activity;
    public ProgressDialog dialog;
    /**
     * Set only by doInBackground when the request fails; it stays null on success.
     */
    public Exception exception;
    public boolean silent;

    /**
     * Defaults to silent, so no progress dialog is shown.
     */
    public CaptchaTask(Activity activity) {
        this.activity = activity;
        this.silent = true;
    }

    public CaptchaTask(Activity activity, boolean silent) {
        this.activity = activity;
        this.silent = silent;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();

        if(! silent)
            dialog = ProgressDialog.show(activity, activity.getString(R.string.alertDialogTitle), activity.getString(R.string.alertDialogProcessando), true);
    }


    @Override
    public String doInBackground(Void... voids) {
        String url = "https://movel02.receita.miterio.gov.br:443/servicos-rfb/v2/ConsultaCNPJ/captcha/post";

        try {
            // Verifica se existe conexao
            if (!HttpUtil.isOnline(this.activity)) {
                // Thrown so the catch below records a missing connection the same way as any other
                // failure.
                throw new NoNetworkException();
            }

            HeaderPadrao headerPadrao = new HeaderPadrao();
            ParametroPadrao requestParams = new ParametroPadrao();

            return URLConnectionUtil.doPost(url, headerPadrao, requestParams);
        } catch (Exception e) {
            this.exception = e;
            return null;
        }
    }


    @Override
    public void onPostExecute(String json) {
        super.onPostExecute(json);

        // The dialog exists only when silent was false in onPreExecute, so silent must not change
        // while the task runs.
        if(! silent)
            this.dialog.dismiss();
    }

}
