package com.tornerix.android.tv.ui.dialog;

// The spinner of a long task; DismissHandler reports its dismissal here.
public final class LoadingDialog {
    public boolean showing;

    public void onDismissed() {
        showing = false;
    }
}
