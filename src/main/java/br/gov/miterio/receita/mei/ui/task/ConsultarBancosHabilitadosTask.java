package br.gov.miterio.receita.mei.ui.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.Banco;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.util.HttpUtil;

import java.util.List;

/**
 * Loads the enabled banks for the user of tokenGov off the UI thread. A null result means
 * failure only when exception is set, so callers should read exception before using the list.
 */
public class ConsultarBancosHabilitadosTask extends AsyncTask<Void, Void, List<Banco>> {

	public final String tokenGov;
	
	@SuppressLint("StaticFieldLeak")
	public final Activity activity;
	
	public Exception exception;

	public ProgressDialog progressDialog;


	public ConsultarBancosHabilitadosTask(Activity activity, String tokenGov) {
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
	public List<Banco> doInBackground(Void... params) {
		try {
			// Being offline is reported through the same exception field, as a NoNetworkException.
			if (!HttpUtil.isOnline(activity))
				throw new NoNetworkException();
			
			return URLConnectionUtil.consultarBancosHabilitados(tokenGov);
		} catch (Exception e) {
			this.exception = e;
		}
		
		return null;
	}
	

	@Override
	public void onPostExecute(List<Banco> result) {
		super.onPostExecute(result);
		
		// The progress dialog is dismissed only here, so overrides must call super.
		if((progressDialog!=null) && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
