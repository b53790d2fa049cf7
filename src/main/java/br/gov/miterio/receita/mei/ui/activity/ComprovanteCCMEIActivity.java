/*
 * Shows a two-card MEI registration certificate (CCMEI) in a ViewPager, with two radio buttons
 * tracking the visible card, and exports it as a PDF. The company record comes in through the
 * intent extras. The back card and the simple PDF both need a QR code, which is fetched on demand
 * and kept in the shared qrcode field. When that field is null, the requesting path fetches the
 * code and passes an action string, so the task's callback can resume the page change or the
 * export. A separate download path saves the full server-generated PDF in the public Downloads
 * folder, and both PDF paths open the file in an external viewer.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.CCMEI;
import br.gov.miterio.receita.mei.model.PessoaJuridicaCadastroNovo;
import br.gov.miterio.receita.mei.model.QrcodeCCMEI;
import br.gov.miterio.receita.mei.ui.MEIApplication;
import br.gov.miterio.receita.mei.ui.adapter.CCMEIAdapter;
import br.gov.miterio.receita.mei.ui.task.ConsultarCcmeiTask;
import br.gov.miterio.receita.mei.util.GovBR;
import br.gov.miterio.receita.rfb.util.CNPJ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class ComprovanteCCMEIActivity extends AppCompatActivity {

    public static final String TAG = "ComprovanteCCMEIActivity";
    public RadioButton chkPage1;
    public RadioButton chkPage2;
    public Button botaoIntegral;
    public CCMEIAdapter adapter;
    protected ViewPager viewPager;
    protected Toolbar toolBar;
    public GovBR govBR;
    public PessoaJuridicaCadastroNovo pessoaJuridica;
    public String situacao = "";
    public String dataSituacao = "";
    public Bitmap qrcode = null;
    public String erroQrcode = null;
    /**
     * Resolved when the activity instance is constructed. Both the full and the simple PDF are
     * written here.
     */
    public File diretorioDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

    private void onPage1Click(View view) {
        selecionarPagina(1);
    }

    private void onPage2Click(View view) {
        selecionarPagina(2);
    }

    private void onBaixarClick(View view) {
        baixarPdfCcmei();
    }

    /**
     * The positive button has a null listener, so tapping it only dismisses the dialog.
     */
    private void mostrarMensagem(String mensagem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alertDialogTitle));
        builder.setPositiveButton(getString(R.string.alertDialogButtonPositive), null);
        builder.setMessage(mensagem);
        builder.create().show();
    }

    public final void voltar(View view) {
        onBackPressed();
    }

    /**
     * Requests the full certificate in the background with the current access token. The PDF
     * arrives as a Base64 string, which is decoded, saved under a CNPJ-plus-timestamp name and
     * opened.
     */
    public final void baixarPdfCcmei() {
        new ConsultarCcmeiTask<CCMEI>(this, govBR.getAccessToken(), CCMEI.class) {
            @Override
            public void onPostExecute(CCMEI result) {
                processarResposta(result);
            }

            public void processarResposta(CCMEI result) {
                // The base task's post-execution handling runs before the result is inspected.
                super.onPostExecute(result);
                // A null result shows nothing to the user.
                if (result != null) {
                    if (result.pdf != null) {
                        try {
                            // The timestamp has one-second resolution, so two downloads for the
                            // same CNPJ within the same second share a name, and the second
                            // overwrites the first.
                            File pdf = new File(diretorioDownload, "CCMEI-" + pessoaJuridica.cnpj + "-" + gerarTimestamp() + ".pdf");
                            try (FileOutputStream fos = new FileOutputStream(pdf)) {
                                byte[] fileContent = Base64.decode(result.pdf.getBytes(), Base64.DEFAULT);
                                fos.write(fileContent);
                            }
                            // The file is opened only after the try-with-resources has closed the
                            // stream, so the viewer reads the complete bytes.
                            abrirPdf(pdf);
                        } catch (Exception e) {
                            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
                            mostrarMensagem(getString(R.string.erroGenericoEmitirDas));
                        }
                    } else {
                        // With no PDF, the server's message is shown if present, otherwise nothing
                        // happens.
                        String message = result.mensagemRetorno;
                        if (message != null) mostrarMensagem(message);
                    }
                }
            }
        }.execute();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(MEIApplication.localeManager.setLocale(newBase));
    }

    /* -------------------------------------------------------------------------------- */
    /* QRCODE */
    /* -------------------------------------------------------------------------------- */

    public Bitmap decodeQrcodeBitmap(QrcodeCCMEI qrcodeCCMEI) {
        // This uses the java.util basic decoder, which throws IllegalArgumentException on
        // characters outside the Base64 alphabet, such as line breaks. BitmapFactory returns null
        // when the bytes are not a decodable image.
        byte[] decodedString = java.util.Base64.getDecoder().decode(qrcodeCCMEI.qrCode);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @NonNull
    public Bitmap getQrCodeBitmap() {
        // Requires qrcode to be non-null; exportarPdf checks this before calling. The copy drops
        // the last column and row, so a 200x200 code becomes 199x199.
        LightingColorFilter lightingColorFilter = new LightingColorFilter(getColor(R.color.background_card_comprovante), 1);
        Paint paint = new Paint();
        Bitmap qrcodeNewBitmap = Bitmap.createBitmap(qrcode, 0, 0, qrcode.getWidth() - 1, qrcode.getHeight() - 1);
        Canvas qrcodeNewCanvas = new Canvas(qrcodeNewBitmap);
        qrcodeNewCanvas.drawBitmap(qrcodeNewBitmap, 0, 0, paint);
        return qrcodeNewBitmap;
    }

    @SuppressLint("PrivateResource")
    public void initToolBar() {
        toolBar = findViewById(R.id.myToolBar);
        setSupportActionBar(toolBar);
        toolBar.setTitleTextColor(getResources().getColor(R.color.toolbar_icone_tint));
        toolBar.setNavigationIcon(br.gov.miterio.receita.mei.R.drawable.ic_action_back);
        // The toolbar's back arrow goes through voltar, which means the same back handling as the
        // system back button.
        toolBar.setNavigationOnClickListener(v -> voltar(v));
        setTitle(getString(R.string.actionbar_title_ccmei));
    }

    @SuppressLint("StaticFieldLeak")
    public void obterQrcode(String acao) {
        new ConsultarCcmeiTask<QrcodeCCMEI>(this, govBR.getAccessToken(), QrcodeCCMEI.class) {
            @Override
            public void onPostExecute(QrcodeCCMEI result) {
                processarQrcode(result);
            }

            public void processarQrcode(QrcodeCCMEI result) {
                super.onPostExecute(result);
                // Clearing both fields first stops a bitmap or error from an earlier call from
                // surviving this response. A null result leaves both null.
                qrcode = null;
                erroQrcode = null;
                if (result != null) {
                    if (result.qrCode != null) {
                        qrcode = decodeQrcodeBitmap(result);
                        if (acao != null) {
                            // Once qrcode is non-null, the re-entered export or page change takes
                            // its direct path instead of fetching again.
                            if (acao.equals("onOptionsItemSelected")) exportarPdf();
                            else if (acao.equals("changePage")) selecionarPagina(2);
                        }
                    } else {
                        String message = result.mensagemRetorno;
                        if (message != null) {
                            erroQrcode = message;
                            mostrarMensagem(message);
                            if (acao != null) {
                                // The user had tapped the back-card radio, but that card cannot be
                                // shown, so its check is undone.
                                if (acao.equals("changePage")) chkPage2.setChecked(false);
                            }
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprovante_ccmei);

        govBR = new GovBR(this);
        initToolBar();

        // Without extras pessoaJuridica stays null, while the PDF file names and the export later
        // read its fields.
        if (getIntent().getExtras() != null) {
            pessoaJuridica = getIntent().getExtras().getParcelable("pj_parcelable");
        }

        chkPage1 = findViewById(R.id.chk_page1);
        chkPage1.setOnClickListener(v -> onPage1Click(v));

        chkPage2 = findViewById(R.id.chk_page2);
        chkPage2.setOnClickListener(v -> onPage2Click(v));

        botaoIntegral = findViewById(R.id.button_ccmei_integral);
        botaoIntegral.setOnClickListener(v -> onBaixarClick(v));

        adapter = new CCMEIAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Only the radio buttons follow swipes. Swiping to the back card does not fetch the QR
        // code; only the radio path through selecionarPagina does.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // ViewPager reports the leftmost visible page here, so during a swipe between the
                // two cards the radios follow that page, not the one being approached.
                if (position == CCMEIAdapter.CARD_FRENTE) {
                    chkPage1.setChecked(true);
                    chkPage2.setChecked(false);
                } else if (position == CCMEIAdapter.CARD_FUNDO) {
                    chkPage1.setChecked(false);
                    chkPage2.setChecked(true);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        // Returning true makes the inflated PDF menu visible.
        return true;
    }

    @SuppressLint({"RtlHardcoded", "InflateParams"})
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_pdf) {
            exportarPdf();
        }
        return false;
    }

    public final void abrirPdf(File pdf) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException. The read-permission flag lets the external viewer open
        // the content URI.
        Uri uri = FileProvider.getUriForFile(ComprovanteCCMEIActivity.this, "br.gov.miterio.receita.mei.fileprovider", pdf);
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        target.setDataAndType(uri, "application/pdf");
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
            mostrarMensagem("Você não possui aplicativo instalado para leitura de PDF.");
        }
    }

    /**
     * Index 2 selects the back card and any other value selects the front card. The back card is
     * shown only once the QR code is loaded; otherwise the code is fetched and this method is
     * re-entered with "changePage". The other radio is set to the opposite of the one just
     * clicked.
     */
    public final void selecionarPagina(int indice) {
        if (indice == 2) {
            if (qrcode != null) {
                chkPage1.setChecked(!chkPage2.isChecked());
                viewPager.setCurrentItem(CCMEIAdapter.CARD_FUNDO);
            }
            else {
                obterQrcode("changePage");
            }
        } else {
            chkPage2.setChecked(!chkPage1.isChecked());
            viewPager.setCurrentItem(CCMEIAdapter.CARD_FRENTE);
        }
    }

    /**
     * Renders a detached view tree off-screen. The view is measured and laid out at the exact
     * display size, drawn into a bitmap the measured size of the inner layout, and stretched onto
     * a single A4 page.
     */
    public final File gerarPdfDaTela(View tela, LinearLayout layout) {
        DisplayMetrics display = new DisplayMetrics();
        // From API 30 the activity's display gives real metrics. Older versions read the default
        // display through DisplayManager, whose getMetrics can report a smaller area than the full
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Objects.requireNonNull(getDisplay()).getRealMetrics(display);
        } else {
            DisplayManager displayManager = getSystemService(DisplayManager.class);
            displayManager.getDisplay(Display.DEFAULT_DISPLAY).getMetrics(display);
        }
        tela.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(display.heightPixels, View.MeasureSpec.EXACTLY));
        tela.layout(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), layout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        tela.draw(canvas);

        // Scale bitmap
        int width = 595; // Seta a largura conforme a A4
        int height = 842; // Seta a altura conforme a A4
        boolean filter = true;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, filter);

        // Instantiate a new document
        PdfDocument document = new PdfDocument();

        // Creates a page info with the specified properties
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();

        // Starts a new page in the document
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas pageCanvas = page.getCanvas();
        pageCanvas.drawBitmap(scaledBitmap, 0, 0, null);

        // Finish the page
        document.finishPage(page);

        // Write the PDF document to a file
        String fileName = "CCMEI-Simples-" + pessoaJuridica.cnpj + "-" + gerarTimestamp() + ".pdf";
        File file = new File(diretorioDownload, fileName);
        // On a write error the message is shown and null is returned, so nothing is opened.
        try (OutputStream saida = Files.newOutputStream(file.toPath())) {
            document.writeTo(saida);
        } catch (IOException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
            mostrarMensagem("Erro na geração do PDF, por favor tente novamente.");
            file = null;
        }

        // Close the document
        document.close();

        return file;
    }

    /**
     * Builds the simple certificate from a freshly inflated layout rather than the on-screen
     * cards. If the QR code is missing it fetches it and resumes here through obterQrcode.
     */
    public final void exportarPdf() {
        View tela = LayoutInflater.from(this).inflate(R.layout.layout_ccmei, null);
        LinearLayout layout = tela.findViewById(R.id.layout_ccmei);
        TextView textCnpj = tela.findViewById(R.id.textCnpj);
        TextView textNome = tela.findViewById(R.id.textNomeEmpresarial);
        TextView textSituacao = tela.findViewById(R.id.textSituacao);
        TextView textDataSituacao = tela.findViewById(R.id.textDataSituacao);
        ImageView imgQrcode = tela.findViewById(R.id.imgQrcode);

        textCnpj.setText(CNPJ.formatar(pessoaJuridica.cnpj));
        textNome.setText(pessoaJuridica.nomeEmpresarial);
        textSituacao.setText(situacao);
        // The date field shows today's date at export time.
        textDataSituacao.setText(br.gov.miterio.receita.mei.util.Date.formatData(new Date()));
        if (qrcode != null) {
            imgQrcode.setImageBitmap(getQrCodeBitmap());
            File file = gerarPdfDaTela(tela, layout);
            if (file != null) abrirPdf(file);
        }
        else obterQrcode("onOptionsItemSelected");
    }

    /**
     * Returns 14 digits in yyyyMMddHHmmss order from the device's local clock, used only to make
     * PDF file names unique to the second.
     */
    public final String gerarTimestamp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(calendar.getTime());
    }

}
