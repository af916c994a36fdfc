// Stand-in for a DanmakuFlameMaster timer task (obfuscated name) bound to its draw handler.
package Y;

public class a_2 {
    public a_2(Object handler, int kind) {
    }
}
