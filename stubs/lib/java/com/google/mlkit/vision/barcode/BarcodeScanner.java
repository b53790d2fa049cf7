/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), used by this app's
 * mei.ui.activity.EmitirDasPdfTask to read the QR code in the DAS footer.
 * It really decodes: the Bitmap's pixels go to ZXing (com.google.zxing:core), whose QR code reader
 * runs with TRY_HARDER. Only QR codes are read; the task completes with the codes found (an empty
 * list when there is none) and fails only when the image cannot be read at all.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {

    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    public Task<List<Barcode>> process(InputImage image) {
        try {
            return Tasks.forResult(decodificar(image.getBitmapInternal()));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Releases the detector; this stand-in holds nothing to release. */
    public void close() {
    }

    private List<Barcode> decodificar(Bitmap bitmap) {
        List<Barcode> barcodes = new ArrayList<>();
        if ((options.formats & Barcode.FORMAT_QR_CODE) == 0) {
            return barcodes;
        }
        int largura = bitmap.getWidth();
        int altura = bitmap.getHeight();
        int[] pixels = new int[largura * altura];
        bitmap.getPixels(pixels, 0, largura, 0, 0, largura, altura);
        BinaryBitmap binaria = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(largura, altura, pixels)));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        try {
            Result resultado = new MultiFormatReader().decode(binaria, hints);
            barcodes.add(new Barcode(resultado.getText()));
        } catch (NotFoundException e) {
            // no QR code in the image: an empty list, as the library gives
        }
        return barcodes;
    }
}
