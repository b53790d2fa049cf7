/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), used by this app's
 * mei.ui.activity.EmitirDasPdfTask to read the QR code in the DAS footer.
 * Which barcode formats the scanner looks for (a bit mask of Barcode.FORMAT_* values).
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {

    final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
