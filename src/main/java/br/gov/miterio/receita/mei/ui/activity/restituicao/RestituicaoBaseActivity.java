/*
 * Gives the refund screens their shared pieces: a toolbar with a back arrow, one progress dialog,
 * a one-button message dialog, a mapping from exceptions to user messages, and asynchronous
 * request submission. Subclasses call iniciarToolbar after setContentView because it looks up the
 * toolbar view. enviarPedido shows the progress dialog and calls the refund service in the
 * background. Back on the main thread, it either reports the error through mensagemErro and
 * exibirMensagem or hands the response to the callback.
 */
package br.gov.miterio.receita.mei.ui.activity.restituicao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.widget.Toolbar;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.BaseActivity;
import br.gov.miterio.receita.mei.ui.activity.restituicao.model.RestituicaoSolicitacao;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import java.io.IOException;

/**
 * Base das telas de restituição: barra com voltar, diálogo de progresso, mensagens, o texto dos erros
 * dos serviços de restituição e o envio de um pedido.
 */
public class RestituicaoBaseActivity extends BaseActivity {

    /**
     * Callback run on the main thread with the service's response text after a submission
     * succeeds.
     */
    public interface AoEnviarPedido {
        void enviado(String resultado);
    }

    public ProgressDialog dialog;

    /**
     * Must run after setContentView because it looks up R.id.toolbar. The title is a string
     * resource id.
     */
    public final Toolbar iniciarToolbar(int titulo) {
        Toolbar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(titulo);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
        return toolBar;
    }

    public final void exibirProgressDialog() {
        dialog = ProgressDialog.show(this, getString(R.string.alertDialogTitle), getString(R.string.alertDialogProcessando), true);
    }

    /**
     * Does nothing when no dialog is showing, so handlers can call it unconditionally.
     */
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void exibirMensagem(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    /**
     * An ErroEntrepostoException with a message shows that message, and an IOException gives the
     * no-connection text. Anything else, including an ErroEntrepostoException without a message,
     * gives the generic unexpected-error text.
     */
    public String mensagemErro(Exception e) {
        if (e instanceof ErroEntrepostoException && e.getMessage() != null) {
            return e.getMessage();
        }
        return getString(e instanceof IOException ? R.string.erroSemConexao : R.string.restituicao_erro_inesperado);
    }

    /**
     * Envia o pedido (ou, com nrPedido, a alteração dos dados bancários) fora da thread principal e
     * entrega a resposta do serviço a aoEnviar; um erro é mostrado como mensagem.
     */
    @SuppressLint("StaticFieldLeak")
    public final void enviarPedido(RestituicaoSolicitacao solicitacao, Long nrPedido, String token, AoEnviarPedido aoEnviar) {
        exibirProgressDialog();
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    // Returning the caught exception as the result lets onPostExecute tell success
                    // from failure by its type.
                    return URLConnectionUtil.restituicaoEnviarPedido(solicitacao, nrPedido, token);
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object resultado) {
                // The progress dialog closes before either outcome is shown.
                dismissProgressDialog();
                if (resultado instanceof Exception) {
                    exibirMensagem(mensagemErro((Exception) resultado));
                } else {
                    // On success, the result is the service response cast to String.
                    aoEnviar.enviado((String) resultado);
                }
            }
        }.execute();
    }
}
