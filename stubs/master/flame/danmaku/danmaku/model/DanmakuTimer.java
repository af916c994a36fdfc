// Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer: the clock danmaku are drawn by.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
