// Stand-in for MediaControllerCompat.MediaControllerImplApi21 (obfuscated name): a framework MediaController for a session token.
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaController;

public class f_2 {
    public final MediaController a;

    public f_2(Context context, MediaSessionCompat.Token token) {
        this.a = new MediaController(context, token.token);
    }
}
