// Stand-in for journeyapps BarcodeResult (obfuscated name): a = the zxing result, b = the frame it was read from.
package w4;

public class b_2 {
    public com.google.zxing.Result a;
    public x_2 b;
}
