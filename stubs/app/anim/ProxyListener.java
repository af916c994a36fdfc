// Stand-in for androidx ViewPropertyAnimatorCompatSet's proxy listener: after every animation of the batch has ended, the batch's end listener runs.
package app.anim;

import android.view.View;

import app.auth.AnimationBatch;
import app.shim.ViewAnimatorListener;

import java.util.List;

public final class ProxyListener implements ViewAnimatorListener {
    public final AnimationBatch batch;
    public int ended;

    public ProxyListener(AnimationBatch batch) {
        this.batch = batch;
    }

    @Override
    public void onAnimationEnd(View view) {
        if (++ended != ((List) batch.entries).size()) return;
        ended = 0;
        batch.running = false;
        if (batch.endAction instanceof ViewAnimatorListener) ((ViewAnimatorListener) batch.endAction).onAnimationEnd(null);
    }
}
