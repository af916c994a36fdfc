// Stand-in for DanmakuFlameMaster DrawHandler (obfuscated name): a = context, i = parser, h = displayer, g = callback, b = timer task; message 5 prepares (parses the danmaku into items, then f = prepared).
package l5;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

public class r_2 extends Handler {
    public n5.d a;
    public p5.a_2 i;
    public H0.I_2 h;
    public Object g;
    public Y.a_2 b;
    public boolean f;
    public boolean p;
    public List<String> items;

    public r_2(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5 && i != null) {
            p5.a_2 parser = i;
            new Thread(() -> {
                List<String> parsed = parser.parse();
                post(() -> {
                    items = parsed;
                    f = true;
                });
            }).start();
        }
    }
}
