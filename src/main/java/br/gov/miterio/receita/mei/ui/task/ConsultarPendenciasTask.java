/*
 * Runs a Pendencias query for identificador in the background while an indeterminate progress
 * dialog is on screen. onPreExecute shows the dialog on the main thread. doInBackground checks
 * connectivity through HttpUtil and then calls URLConnectionUtil.consultarPendencias with the pdf
 * flag, and onPostExecute closes the dialog. Failures, the offline case included, are kept in
 * exception rather than thrown.
 */
package br.gov.miterio.receita.mei.ui.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.miterio.receita.mei.model.Pendencias;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;
import br.gov.miterio.receita.rfb.exception.NoNetworkException;
import br.gov.miterio.receita.rfb.util.HttpUtil;

public class ConsultarPendenciasTask extends AsyncTask<Void, Void, Pendencias>
{

    public final Activity activity;

    /** Possíveis Exceptions relacionadas a conexão de rede e de servidor */
    public Exception exception;

    public final String identificador;

    /**
     * Read in doInBackground, so setPdf has to be called before execute for the value to count.
     */
    public boolean pdf = false;

    public ProgressDialog progressDialog;

    public ConsultarPendenciasTask(final Activity activity, final String identificador)
    {
        this.activity = activity;
        this.identificador = identificador;
    }

    @Override
    public Pendencias doInBackground(final Void... params)
    {
        try
        {
            if (!HttpUtil.isOnline(activity))
            {
                // Being offline becomes NoNetworkException, so the catch below records it like any
                // other failure and null is returned.
                throw new NoNetworkException();
            }

            return URLConnectionUtil.consultarPendencias(identificador, pdf);
        }
        catch (final Exception e)
        {
            exception = e;
        }

        return null;
    }

    public void setPdf(final boolean pdf)
    {
        this.pdf = pdf;
    }

    @Override
    public void onPostExecute(final Pendencias param)
    {
        super.onPostExecute(param);

        // The checks keep dismiss from running when no dialog was created or it is already closed.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPreExecute()
    {
        super.onPreExecute();
        // The fourth argument makes the progress indicator indeterminate, since the work has no
        // measurable progress.
        progressDialog = ProgressDialog.show(activity, "Informação", "Processando...", true);
        progressDialog.show();
    }

}
