// Stand-in for com.journeyapps.barcodescanner.CaptureManager: a = the scan activity, d = return the frame image (returnBarcodeImagePath); a() finishes the scan (closeAndFinish). Callback is its barcode callback (captureManager its manager), which takes other decoder events (DecoderEvent, none passed on here).
package com.journeyapps.barcodescanner;

import android.app.Activity;

public class CaptureManager {
    public Activity a;
    public boolean d;

    public void a() {
        a.finish();
    }

    public static class Callback {
        public CaptureManager captureManager;

        public void onDecoderEvent(DecoderEvent event) {
        }
    }

    public static class DecoderEvent {
    }
}
