// Stand-in for androidx.emoji2.text.FontRequestEmojiCompatConfig: its FontRequestMetadataLoader, where d() fetches the font (retrieveFontInfo), b() cleans up (cleanUp), l is the lock, p the callback, k the font provider helper, i the context.
package androidx.emoji2.text;

import android.content.Context;
import android.net.Uri;

import app.font.FontRequest;
import app.listener.LoadListener;
import app.task.TaskConfig;

public class FontRequestEmojiCompatConfig {
    public static class FontRequestMetadataLoader {
        public final Object l = new Object();
        public LoadListener p;
        public TaskConfig k;
        public Context i;
        public Uri font;

        /** The font file to load: status 0 with its uri, or 1 (not found) when there is none. */
        public FontRequest d() {
            return new FontRequest(font == null ? 1 : 0, font);
        }

        public void b() {
            synchronized (l) {
                p = null;
            }
        }
    }
}
