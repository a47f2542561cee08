// Stand-in for ML Kit barcode scanning (not served here): decoding is handed to ZXing's QR reader.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeScanner {
    private final BarcodeScannerOptions options;

    BarcodeScanner(BarcodeScannerOptions options) {
        this.options = options;
    }

    /** A finished task with the barcodes found in the image: none, or the one QR code ZXing reads in it. */
    public Task<List<Barcode>> process(InputImage image) {
        List<Barcode> found = new ArrayList<>();
        if ((options.formats & Barcode.FORMAT_QR_CODE) == 0) return Tasks.forResult(found);
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), image.getColors());
        try {
            found.add(new Barcode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (NotFoundException e) {
            // no QR code in this frame
        } catch (ReaderException e) {
            // a QR code that can't be read: none found
        }
        return Tasks.forResult(found);
    }
}
