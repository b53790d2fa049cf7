/*
 * Shows a company's pending items in tabs and offers them as a PDF from the options menu. The
 * company parcelable and the MEI flag come from intent extras, and pendencias is taken from that
 * company. Choosing the menu item runs an anonymous AsyncTask. The task fetches the PDF with the
 * gov.br access token, writes the decoded Base64 into Downloads and opens it through the
 * FileProvider. Any failure ends in an error dialog.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Pendencias;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.adapter.PendenciasTabsPagerAdapter;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;

public class PendenciasActivity extends BaseActivity {

    /**
     * Stays null when the "pj_parcelable" extra is missing.
     */
    public Pendencias pendencias;

    public GovBR govBR;

    /**
     * Toolbar da activity
     */
    protected Toolbar toolBar;

    public PendenciasTabsPagerAdapter tabsPagerAdapter;

    /**
     * TabLayout para menu de navegação
     */
    protected TabLayout tabLayout;
    /**
     * Gerenciador de conteúdo das tablas
     */
    protected ViewPager viewPager;

    public PessoaJuridicaCadastroNovo pessoaJuridica;

    /**
     * False when the extra is absent.
     */
    public boolean usuarioPossuiMei;

    /**
     * Static so that the anonymous task can log under this class's tag.
     */
    public static String getTag() {
        return TAG;
    }

    private static final String TAG = PendenciasActivity.class.getSimpleName();

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendencias);
        // Created in onCreate so that it exists before any menu action, because the PDF task reads
        // its access token.
        govBR = new GovBR(this);
        initToolBar();
        setupTabs();
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable("pj_parcelable");
            usuarioPossuiMei = getIntent().getBooleanExtra("usuario_logado_possui_mei", false);
        }
        if (pessoaJuridica != null) {
            pendencias = pessoaJuridica.pendencias;
        }
    }

    public final void setupTabs() {
        //create adapters and manger views for tabs layout view
        tabsPagerAdapter = new PendenciasTabsPagerAdapter(getSupportFragmentManager());
        tabLayout = findViewById(R.id.tabbar);
        viewPager = findViewById(R.id.viewpager);
        // Swiping pages moves the tab indicator through this listener, and setupWithViewPager
        // links taps on tabs back to pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(tabsPagerAdapter);
        // Keeps up to three pages on each side alive, so switching tabs doesn't rebuild their
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Inicializa componente Toolbar da activity
     */
    private void initToolBar() {
        toolBar = findViewById(R.id.toolbar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(this::onToolbarBackClick);
    }

    public final void onToolbarBackClick(View view){
        onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_pdf, menu);
        return true;
    }

    @SuppressLint({"RtlHardcoded", "StaticFieldLeak"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_pdf) {
            openPendenciasPdf();
        }

        // Returns false even when the PDF item was handled, so the selection still goes on to
        // other handlers.
        return false;
    }

    public final void openPendenciasPdf(){
        // The task holds the activity, both to show dialogs and to start the viewer after the
        // download.
        new AsyncTask<Void, Integer, Pendencias>() {
            ProgressDialog progressDialog;
            final PendenciasActivity activity = PendenciasActivity.this;
            final File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            @Override
            protected void onPreExecute() {
                // An indeterminate dialog is shown on the UI thread before the background work
                // starts.
                progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.alertDialogTitle), activity.getResources().getString(R.string.alertDialogProcessando), true);
            }

            private void showErrorDialog(String message) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.alertDialogTitle));
                builder.setPositiveButton(activity.getString(R.string.alertDialogButtonPositive), null);
                builder.setMessage(message);
                builder.create().show();
            }

            @Override
            protected Pendencias doInBackground(Void... params) {
                // Any exception is logged and becomes a null result, which onPostExecute reports
                // with the generic error message.
                try {
                    return URLConnectionUtil.consultarPendencias(
                            activity.govBR.getAccessToken(),
                    true);
                }
                catch (Exception e) {
                    Log.e(getTag(), "Error: " + e.getMessage());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Pendencias result) {
                // The progress dialog is dismissed before any outcome is shown, so an error dialog
                // is not covered by it.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (result != null) {
                    try {
                        //salva o PDF e abre para visualizacao
                        if (!downloadDir.exists()) {
                            // The result of mkdir is ignored; if the folder is still missing,
                            // writing fails and the outer catch shows the generic error.
                            downloadDir.mkdir();
                        }
                        // The server-given file name is used, so a previous download with the same
                        // name is replaced.
                        File pdfTmp = new File(downloadDir, result.nomeArquivo);
                        try (FileOutputStream pdfFile = new FileOutputStream(pdfTmp)) {
                            // Invalid Base64 throws IllegalArgumentException, which the outer
                            // catch turns into the generic message.
                            pdfFile.write(Base64.decode(result.conteudo.getBytes(), android.util.Base64.DEFAULT));
                        }
                        Uri uri = FileProvider.getUriForFile(activity, "br.gov.miterio.receita.mei.fileprovider", pdfTmp);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Gives the PDF viewer read access to this one content URI only.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(uri, "application/pdf");
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.e(getTag(), "Error: " + e.getMessage());
                            showErrorDialog("Você não possui aplicativo instalado para leitura de PDF.");
                        }
                    } catch (Exception e) {
                        Log.e(getTag(), "Error: " + e.getMessage());
                        showErrorDialog(activity.getString(R.string.erroGenericoEmitirDas));
                    }
                } else {
                    showErrorDialog(activity.getString(R.string.erroGenericoEmitirDas));
                }
            }
        }.execute();
    }
}
