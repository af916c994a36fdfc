// Stand-in for the EventBus Android library's HandlerPoster: delivers MAIN-mode events on the main looper.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public class HandlerPoster extends Handler implements Poster {
    private final EventBus eventBus;

    public HandlerPoster(EventBus eventBus, Looper looper) {
        super(looper);
        this.eventBus = eventBus;
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
        post(() -> eventBus.invokeSubscriber(pendingPost));
    }
}
