// Stand-in for master.flame.danmaku.controller.DrawHandler: a = its context (mContext), g = its callback (mCallback), p = update in a separate thread (mUpdateInSeparateThread); message 5 prepares (parses the danmaku into items, then mReady); FrameCallback is its frame callback.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DrawHandler extends Handler {
    public DanmakuContext a;
    public BaseDanmakuParser mParser;
    public DanmakuTimer timer;
    public Object g;
    public FrameCallback mFrameCallbackCallback;
    public boolean mReady;
    public boolean p;
    public List<String> items;

    public DrawHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5 && mParser != null) {
            BaseDanmakuParser parser = mParser;
            new Thread(() -> {
                List<String> parsed = parser.parse();
                post(() -> {
                    items = parsed;
                    mReady = true;
                });
            }).start();
        }
    }

    public static class FrameCallback {
        public FrameCallback(Object handler, int kind) {
        }
    }
}
