/*
 * Looks up the automatic-debit options for tokenGov off the UI thread while a blocking progress
 * dialog is shown, and returns the first option whose status is 1. A null result means failure
 * when exception is true, and otherwise that no option had that status.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.OpcaoDebAuto;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.util.HttpUtil;

import java.util.List;

public class ConsultarDebAutoTask extends AsyncTask<Void, Void, OpcaoDebAuto> {
	public final Activity activity;
	public final String tokenGov;
	/**
	 * Only a flag, so the cause of the failure, including the missing network, is not kept.
	 */
	public boolean exception = false;
	public ProgressDialog progressDialog;

	public ConsultarDebAutoTask (Activity activity, String tokenGov){
		this.activity = activity;
		this.tokenGov = tokenGov;

	}

	@Override
    public void onPreExecute() {
		super.onPreExecute();

		progressDialog = ProgressDialog.show(activity, "Informação",
				"Processando...", true);

		progressDialog.show();
    }

	@Override
	public OpcaoDebAuto doInBackground(Void... params) {
		try {
			if (!HttpUtil.isOnline(activity))
				throw new NoNetworkException();
			List<OpcaoDebAuto> result = URLConnectionUtil.consultarDebitoAutomatico(tokenGov);
			// The loop returns the first match in list order; later options with status 1 are
			// ignored.
			if (result.size() > 0) {
				for (OpcaoDebAuto opcao : result) {
					if (opcao.status.intValue() == 1) {
						return opcao;
					}
				}
			}
		} catch (Exception e) {
			exception = true;
		}

		return null;
	}

	@Override
	public void onPostExecute(OpcaoDebAuto result) {
		super.onPostExecute(result);

		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
