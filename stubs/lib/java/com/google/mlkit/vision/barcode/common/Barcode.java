/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), used by this app's
 * mei.ui.activity.EmitirDasPdfTask to read the QR code in the DAS footer.
 * One barcode found in an image.
 */
package com.google.mlkit.vision.barcode.common;

public class Barcode {

    public static final int FORMAT_QR_CODE = 256;

    private final String displayValue;

    public Barcode(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }
}
