// Stand-in for journeyapps RawImageData (obfuscated name): a = YUV bytes, b = width, c = height.
package G2;

public class b_2 {
    public byte[] a;
    public int b;
    public int c;
}
