// Stand-in for com.journeyapps.barcodescanner.SourceData: a camera frame (raw image, image format, rotation in degrees).
package com.journeyapps.barcodescanner;

public class SourceData {
    public RawImageData data;
    public int imageFormat;
    public int rotation;
}
