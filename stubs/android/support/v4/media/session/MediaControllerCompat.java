// Stand-in for android.support.v4.media.session.MediaControllerCompat: its API 21 and API 29 implementations, each a framework MediaController (mControllerFwk) for a session token.
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaController;

public class MediaControllerCompat {
    public static class MediaControllerImplApi21 {
        public final MediaController mControllerFwk;

        public MediaControllerImplApi21(Context context, MediaSessionCompat.Token token) {
            this.mControllerFwk = new MediaController(context, token.token);
        }
    }

    public static class MediaControllerImplApi29 extends MediaControllerImplApi21 {
        public MediaControllerImplApi29(Context context, MediaSessionCompat.Token token) {
            super(context, token);
        }
    }
}
