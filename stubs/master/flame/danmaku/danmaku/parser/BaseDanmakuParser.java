// Stand-in for master.flame.danmaku.danmaku.parser.BaseDanmakuParser: mTimer is its timer; parse() reads the danmaku.
package master.flame.danmaku.danmaku.parser;

import java.util.List;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public abstract class BaseDanmakuParser {
    public DanmakuTimer mTimer;

    public abstract List<String> parse();
}
