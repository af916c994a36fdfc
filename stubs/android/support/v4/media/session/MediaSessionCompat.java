// Stand-in for android.support.v4.media.session.MediaSessionCompat (its Token only).
package android.support.v4.media.session;

import android.media.session.MediaSession;

public class MediaSessionCompat {
    public static final class Token {
        public MediaSession.Token token;
    }
}
