// Stand-in for media3 SntpClient (obfuscated name): its lock and its "time resolved" flag.
package Q0;

public final class b_2 {
    public static final Object b = new Object();
    public static boolean c;
}
