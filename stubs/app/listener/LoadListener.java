// Stand-in for androidx.emoji2 MetadataRepoLoaderCallback.
package app.listener;

import app.holder.DispatchHolder;

/**
 * An interface, where emoji2's callback is an abstract class.
 */
public interface LoadListener {
    void onLoaded(DispatchHolder repo);

    void onFailed(Throwable error);
}
