/*
 * Downloads a consolidated DAS guide in the background, then decides on the UI thread what to
 * show: the server's alert messages before the PDF, the server's error text, or a generic error. A
 * returned PDF is decoded from Base64 into the public Downloads folder, PdfUtil renders a bitmap
 * from it, and ML Kit scans that bitmap for a QR code. A found code sends the file path and the
 * code's value to DetalharApuracaoNovoActivity. Otherwise the PDF goes to an external viewer. The
 * task reads the held EmitirDasActivity's fields pessoaJuridica, dadosEmissao and progressDialog.
 */
package br.gov.miterio.receita.mei.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.model.Apuracao;
import br.gov.miterio.receita.mei.model.MensagemRetorno;
import br.gov.miterio.receita.mei.model.PAAgrupado;
import br.gov.miterio.receita.mei.util.PdfUtil;
import br.gov.miterio.receita.mei.util.URLConnectionUtil;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Classe AsyncTask que executa o download do PDF em background
 */
public class EmitirDasPdfTask extends AsyncTask<Void, Integer, Apuracao> {

    private final EmitirDasActivity activity;
    /**
     * Resolved when the task is built; the PDF is written here under the server-given name, so an
     * existing file with that name is overwritten.
     */
    final private File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private final List<PAAgrupado> codigos;
    private final String captcha;

    /**
     * codigos and captcha are passed unchanged to the consolidated DAS request.
     */
    public EmitirDasPdfTask(EmitirDasActivity activity, List<PAAgrupado> codigos, String captcha){
        this.activity = activity;
        this.codigos = codigos;
        this.captcha = captcha;
    }

    @Override
    protected Apuracao doInBackground(Void... params) {
        try {
            // Any exception, including a token or network failure, is only logged and becomes a
            // null result, which showResult reports with the generic error message. The path
            // takes the CNPJ and the chosen year, as listarApuracao's does.
            return URLConnectionUtil.emitirDasConsolidado(
                    EmitirDasActivity.getGovBR(activity).getAccessToken(),
                    activity.pessoaJuridica.cnpj,
                    activity.dadosEmissao,
                    this.codigos,
                    this.captcha);

        }
        catch (Exception e) {
            Log.e(EmitirDasActivity.getTag(), "Error: " + e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Apuracao result) {
        showResult(result);
    }

    /**
     * A returned PDF takes priority over an error message. With a PDF and a non-empty alert list,
     * the PDF is processed only from the alert dialog's callback. Without a PDF, mensagemErro is
     * checked before the alerts. A null result, or one with neither, falls through to the generic
     * message.
     */
    public void showResult(Apuracao result){
        // The dialog is dismissed first so that whatever follows is not hidden behind it.
        if (activity.progressDialog != null  && activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        if (result != null && result.arquivoPdf != null) {
            if (result.mensagemAlerta != null && !result.mensagemAlerta.isEmpty()) {
                EmitirDasActivity.showAlertDialog(activity, buildAlertMessage(result), (dialog, which)-> onAlertConfirmed(result, dialog, which));
                return;
            } else {
                processPdf(result);
            }
        }
        else if ((result != null) && (result.mensagemErro != null)) {
            EmitirDasActivity.showMessage(activity, result.mensagemErro.texto);
        }else if ((result != null) && (result.mensagemAlerta != null) && !result.mensagemAlerta.isEmpty()) {
            EmitirDasActivity.showMessage(activity, buildAlertMessage(result));
        } else {
            EmitirDasActivity.showMessage(activity, this.activity.getString(R.string.erroGenericoEmitirDas));
        }
    }

    /**
     * Expects a non-null mensagemAlerta, which both callers check. Non-null texts are joined with
     * two line breaks, and fromHtml then turns them into plain text. For example, texts "A", null
     * and "B" become "A<br/><br/>B" and then "A\n\nB". Any markup inside a text is dropped.
     */
    public final String buildAlertMessage(Apuracao result) {
        StringBuilder mensagemAlerta = new StringBuilder();
        for (MensagemRetorno mensagem : result.mensagemAlerta) {
            if (mensagem.texto != null) {
                if (mensagemAlerta.length() > 0) mensagemAlerta.append("<br/><br/>");
                mensagemAlerta.append(mensagem.texto);
            }
        }
        return Html.fromHtml(mensagemAlerta.toString()).toString();
    }

    /**
     * dialog and which are not read, so the PDF is processed whenever this listener fires.
     */
    public final void onAlertConfirmed(Apuracao result, DialogInterface dialog, int which){
        processPdf(result);
    }

    /**
     * Salva o PDF (em Base64) convertendo para arquivo PDF
     */
    public final File savePdf(Apuracao apuracao) throws IOException {
        // mkdir creates only the last folder and its result is ignored. A folder that still
        // doesn't exist makes the FileOutputStream throw, and processPdf reports that with the
        // generic message.
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        File pdfTmp = new File(downloadDir, apuracao.arquivoPdf.nomeArquivo);
        try (FileOutputStream pdfFile = new FileOutputStream(pdfTmp)) {
            // Content that is not valid Base64 makes decode throw IllegalArgumentException, which
            // processPdf also catches.
            pdfFile.write(Base64.decode(apuracao.arquivoPdf.conteudo.getBytes(), android.util.Base64.DEFAULT));
        }
        return pdfTmp;
    }

    /**
     * Salva o PDF e busca o QRCODE no rodapé da página
     *
     */
    public final void processPdf(Apuracao apuracao){
        try {
            File pdfFile = savePdf(apuracao);
            Bitmap bitmap = PdfUtil.obterPageFooterFromPdf(activity, pdfFile);
            if (bitmap != null) {
                // Rotation 0 means the bitmap is scanned as rendered.
                InputImage image = InputImage.fromBitmap(bitmap, 0);
                scanBarcode(image, pdfFile);
            }
        }catch (Exception e){
            EmitirDasActivity.showMessage(activity, this.activity.getString(R.string.erroGenericoEmitirDas));
        }
    }

    /**
     * Busca um código de barras a partir de uma imagem
     */
    public final void scanBarcode(InputImage image, File pdfFile) {
        // Limiting detection to QR codes keeps other barcode types on the page from being
        // returned.
        BarcodeScannerOptions options =
                new BarcodeScannerOptions.Builder()
                        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                        .build();


        BarcodeScanner scanner = BarcodeScanning.getClient(options);
        // The listeners run asynchronously after processPdf has returned, so its catch does not
        // cover them. A failed scan is logged and the PDF opened directly, as when no code is
        // found; the scanner is closed once the scan is done.
        scanner.process(image)
                .addOnSuccessListener((List<Barcode> barcodes) -> openBarcodeDetails(pdfFile, barcodes))
                .addOnFailureListener(e -> {
                    Log.i(EmitirDasActivity.getTag(), "Task failed with an exception", e);
                    openPdf(pdfFile);
                })
                .addOnCompleteListener(task -> scanner.close());
    }

    /**
     * Only the first detected code is passed on. The receiver gets the PDF path rather than its
     * content.
     */
    public final void openBarcodeDetails(File pdfFile, List<Barcode> barcodes){
        if (!barcodes.isEmpty()) {
            Intent intentApuracao = new Intent(activity, DetalharApuracaoNovoActivity.class);
            intentApuracao.putExtra("pessoa_juridica", activity.pessoaJuridica);
            intentApuracao.putExtra("usuario_logado_possui_mei", EmitirDasActivity.isUsuarioLogadoPossuiMei(activity));
            intentApuracao.putExtra("file", pdfFile.getPath());
            intentApuracao.putExtra("qrcode", barcodes.get(0).getDisplayValue());
            activity.startActivity(intentApuracao);
        }else{
            openPdf(pdfFile);
        }
    }

    /**
     * Abre o PDF para visualização
     */
    public final void openPdf(File pdfFile) {
        // The authority must match a FileProvider declared by the app, and the file must lie in
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "br.gov.miterio.receita.mei.fileprovider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The viewer gets read access only to this content URI, not to the Downloads folder.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/pdf");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            EmitirDasActivity.showMessage(activity, "Você não possui aplicativo instalado para leitura de PDF.");
        }
    }

}
