// Stand-in for a media3 value source (obfuscated name): g() reads its current int value.
package n0;

public class o_2 {
    public int value;

    public int g() {
        return value;
    }
}
