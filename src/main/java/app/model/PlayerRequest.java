package app.model;

import com.tornerix.android.tv.bean.PlayResult;

import java.util.concurrent.Callable;

import app.worker.BindingTask;

/** Resolves an episode of a site into a play result; sites here give the playable URL directly. */
public final class PlayerRequest implements Callable<PlayResult> {
    public final PlayerViewModel viewModel;
    public final String key;
    public final String id;
    public final String url;
    public final BindingTask task;

    public PlayerRequest(PlayerViewModel viewModel, String key, String id, String url, BindingTask task) {
        this.viewModel = viewModel;
        this.key = key;
        this.id = id;
        this.url = url;
        this.task = task;
    }

    @Override
    public PlayResult call() {
        PlayResult result = new PlayResult();
        result.key = key;
        result.flag.url = url;
        return result;
    }
}
