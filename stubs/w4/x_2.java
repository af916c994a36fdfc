// Stand-in for journeyapps SourceData (obfuscated name): a = raw image, b = image format, c = rotation in degrees.
package w4;

public class x_2 {
    public G2.b_2 a;
    public int b;
    public int c;
}
