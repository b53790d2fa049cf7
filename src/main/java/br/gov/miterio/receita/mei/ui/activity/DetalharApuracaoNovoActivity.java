/*
 * Shows an issued DAS: the company's name and formatted CNPJ, the QR code text and the PDF file
 * name, all read from the intent in onCreate. A button hands the saved PDF to an external viewer.
 * The header is green for the signed-in user's own MEI and yellow otherwise. onAbrirPdfClick
 * relies on the path that onCreate stored in the file field.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.ui.MEIApplication;

import java.io.File;

/**
 * DAS emitido: a empresa, o conteúdo do QR Code lido no rodapé do PDF e a ação de abrir o PDF
 * salvo em Downloads.
 */
public class DetalharApuracaoNovoActivity extends AppCompatActivity {

    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public boolean usuarioLogadoPossuiMei;
    public String file;
    public String qrcode;
    protected Toolbar toolBar;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(base));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhar_apuracao);
        initToolBar();

        // The extras use the keys "pessoa_juridica", "usuario_logado_possui_mei", "file" and
        // "qrcode". With no extras every field keeps its default, so the header turns yellow and
        // the QR and file texts are empty.
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable("pessoa_juridica");
            usuarioLogadoPossuiMei = getIntent().getBooleanExtra("usuario_logado_possui_mei", false);
            file = getIntent().getStringExtra("file");
            qrcode = getIntent().getStringExtra("qrcode");
        }

        // Cabeçalho verde para o MEI do usuário logado, amarelo para as demais empresas.
        ((ImageView) findViewById(R.id.image_header)).setImageDrawable(ContextCompat.getDrawable(this,
                usuarioLogadoPossuiMei ? R.drawable.detalhe_cabecalho_green : R.drawable.detalhe_cabecalho_yellow));
        // The company lines are left as the layout has them when no company was passed.
        if (pessoaJuridica != null) {
            ((TextView) findViewById(R.id.text_nome)).setText(pessoaJuridica.nomeEmpresarial);
            ((TextView) findViewById(R.id.text_cnpj)).setText(pessoaJuridica.getCnpjFormatado());
        }
        ((TextView) findViewById(R.id.text_qrcode)).setText(qrcode);
        ((TextView) findViewById(R.id.text_arquivo)).setText(file == null ? "" : new File(file).getName());
        // The PDF is opened only on a tap, using the path read above.
        findViewById(R.id.button_abrir_pdf).setOnClickListener(this::onAbrirPdfClick);
    }

    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(R.drawable.ic_action_back);
        toolBar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(getString(R.string.actionbar_title_detalhar_das));
    }

    public final void onAbrirPdfClick(View view) {
        // The file is shared as a content URI through the app's FileProvider authority. The
        // read-permission flag lets the receiving viewer open that URI without access to the file
        // path itself.
        Uri uri = FileProvider.getUriForFile(this, "br.gov.miterio.receita.mei.fileprovider", new File(file));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no installed app can show application/pdf, startActivity throws
        // ActivityNotFoundException. The screen then shows an alert with the das_sem_leitor_pdf
        // message and stays open.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.alertDialogTitle));
            builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
            builder.setMessage(getString(R.string.das_sem_leitor_pdf));
            builder.create().show();
        }
    }
}
