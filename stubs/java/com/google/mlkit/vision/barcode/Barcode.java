// Stand-in for ML Kit barcode scanning (not served here): a decoded barcode.
package com.google.mlkit.vision.barcode;

public final class Barcode {
    public static final int FORMAT_QR_CODE = 256;

    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
