// Stand-in for media3 PlayerMessage (obfuscated name): a = target, d = type, e = payload; b(processed) marks it delivered (nothing here waits for it).
package v0;

public class Y_2 {
    public Target a;
    public int d;
    public Object e;

    public void b(boolean processed) {
    }

    // PlayerMessage.Target: b(type, payload) = handleMessage.
    public interface Target {
        void b(int type, Object payload) throws l_2;
    }
}
