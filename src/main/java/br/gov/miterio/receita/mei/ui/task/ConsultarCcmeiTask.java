/*
 * Fetches either the CCMEI data or its QR code for tokenGov off the UI thread, choosing the query
 * by the model class given to the constructor. A blocking progress dialog is opened in
 * onPreExecute and dismissed in onPostExecute. A null result is a failure only when exception is
 * set, so callers should read exception before using the result.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.CCMEI;
import br.gov.miterio.receita.mei.model.QrcodeCCMEI;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.util.HttpUtil;

/**
 * Tarefa para consulta das informações para CCMEI e QrCode de CCMEI.
 */
public class ConsultarCcmeiTask<T> extends AsyncTask<Void, Void, T> {

	public final String tokenGov;

	/**
	 * Only the simple class name is compared in doInBackground, so it must match QrcodeCCMEI or
	 * CCMEI for any query to run.
	 */
	public final Class modelType;

	public final Activity activity;

	public Exception exception;

	public ProgressDialog progressDialog;

	public ConsultarCcmeiTask(Activity activity, String tokenGov, Class<T> clazz) {
		this.activity = activity;
		this.tokenGov = tokenGov;
		this.modelType = clazz;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();

		progressDialog = ProgressDialog.show(activity, "Informação",
				"Processando...", true);
		progressDialog.show();
	}

	@Override
	public T doInBackground(Void... params) {
		try {
			if (!HttpUtil.isOnline(activity))
				throw new NoNetworkException();

			// Escolhe a consulta conforme o tipo de modelo solicitado.
			if (this.modelType.getSimpleName().equals(
					QrcodeCCMEI.class.getSimpleName())) {
				return (T) URLConnectionUtil.obterQrcodeCCMEI(tokenGov);

			} else if (this.modelType.getSimpleName().equals(
					CCMEI.class.getSimpleName())) {
				return (T) URLConnectionUtil.obterCCMEI(tokenGov);
			}
		} catch (Exception e) {
			this.exception = e;
		}
		// Reached both on failure and when modelType matched neither model; in the latter case
		// exception stays null.
		return null;
	}

	@Override
	public void onPostExecute(T result) {
		super.onPostExecute(result);

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
