// Stand-in for DanmakuFlameMaster BaseDanmakuParser (obfuscated name): a = its displayer; parse() reads the danmaku.
package p5;

import java.util.List;

public abstract class a_2 {
    public H0.I_2 a;

    public abstract List<String> parse();
}
