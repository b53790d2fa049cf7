/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), used by this app's
 * mei.ui.activity.EmitirDasPdfTask to read the QR code in the DAS footer.
 * Entry point that builds a scanner for the given options.
 */
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
