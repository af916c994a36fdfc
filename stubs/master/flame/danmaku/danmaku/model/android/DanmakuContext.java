// Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuContext (type only).
package master.flame.danmaku.danmaku.model.android;

public class DanmakuContext {
}
