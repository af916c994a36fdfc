// Stand-in for a media3 int consumer (obfuscated name): a(value) takes the value.
package P0;

public interface e_2 {
    void a(int value);
}
