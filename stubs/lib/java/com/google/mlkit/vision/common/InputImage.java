/*
 * Stand-in for ML Kit barcode scanning (com.google.mlkit.vision), used by this app's
 * mei.ui.activity.EmitirDasPdfTask to read the QR code in the DAS footer.
 * An image to scan: a Bitmap and the clockwise rotation (0, 90, 180, 270) that makes it upright.
 */
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class InputImage {

    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees % 90 != 0) {
            throw new IllegalArgumentException("Rotation must be 0, 90, 180 or 270");
        }
        return new InputImage(bitmap, rotationDegrees);
    }

    /** The bitmap turned upright. */
    public Bitmap getBitmapInternal() {
        if (rotationDegrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationDegrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
