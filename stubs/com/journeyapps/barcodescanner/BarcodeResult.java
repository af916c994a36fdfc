// Stand-in for com.journeyapps.barcodescanner.BarcodeResult: a = the zxing result (mResult), sourceData = the frame it was read from.
package com.journeyapps.barcodescanner;

public class BarcodeResult {
    public com.google.zxing.Result a;
    public SourceData sourceData;
}
