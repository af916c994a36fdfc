// Stand-in for com.journeyapps.barcodescanner.RawImageData: YUV bytes with their width and height.
package com.journeyapps.barcodescanner;

public class RawImageData {
    public byte[] data;
    public int width;
    public int height;
}
