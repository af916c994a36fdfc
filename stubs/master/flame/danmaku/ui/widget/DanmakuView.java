// Stand-in for DanmakuFlameMaster DanmakuView: k = its draw handler, i = its callback, e() stops the current run.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;

public class DanmakuView extends View {
    public final DrawHandler k = new DrawHandler(Looper.getMainLooper());
    public Object i;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void e() {
        k.removeCallbacksAndMessages(null);
        k.mReady = false;
    }
}
