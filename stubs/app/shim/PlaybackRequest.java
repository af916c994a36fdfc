// Stand-in for androidx.core SoftwareKeyboardControllerCompat.Impl30 (API 30+ keyboard control of a view).
package app.shim;

import android.view.View;

public final class PlaybackRequest {
    public View view;

    public PlaybackRequest(View view) {
        this.view = view;
    }
}
