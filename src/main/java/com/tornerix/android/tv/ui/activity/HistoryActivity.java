package com.tornerix.android.tv.ui.activity;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;
import config.Settings;

import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.ui.adapter.HistoryListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

/** Watch history screen: the current config's records, which open in the player; its clear and delete-mode actions work on the list. */
public class HistoryActivity extends BaseActivity implements HistoryListener {
    public RecordAdapter adapter;

    @Override
    public final ViewBinding createBinding() {
        adapter = new RecordAdapter(this);
        adapter.items.addAll(Movie.getAll(Settings.currentId()));
        CustomRecyclerView list = new CustomRecyclerView(this);
        list.setAdapter(adapter);
        return () -> list;
    }

    @Override
    public void onItemClick(Object item) {
        Movie movie = (Movie) item;
        String[] key = movie.key.split("@@@");
        VideoActivity.start(this, key[0], key[1], movie.vodName, movie.vodPic, null, false, false);
    }
}
