package com.tornerix.android.tv.ui.activity;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;
import config.Settings;

import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.ui.adapter.HistoryListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;

/** Watch history screen: the current config's records, which open in the player, or in delete mode are deleted; clear deletes them all (ClickHandler 3). */
public class HistoryActivity extends BaseActivity implements HistoryListener {
    public RecordAdapter adapter;

    @Override
    public final ViewBinding createBinding() {
        adapter = new RecordAdapter(this);
        adapter.items.addAll(Movie.getAll(Settings.currentId()));
        View page = RecordAdapter.page(this, adapter, 3);
        return () -> page;
    }

    @Override
    public void onItemClick(Object item) {
        Movie movie = (Movie) item;
        if (adapter.delete) {
            movie.delete();
            adapter.remove(item);
            return;
        }
        String[] key = movie.key.split("@@@");
        VideoActivity.start(this, key[0], key[1], movie.vodName, movie.vodPic, null, false, false);
    }
}
