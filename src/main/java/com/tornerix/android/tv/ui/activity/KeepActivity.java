package com.tornerix.android.tv.ui.activity;

import androidx.viewbinding.ViewBinding;

import app.auth.TaskCallback;
import base.BaseActivity;
import config.Settings;

import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.ui.adapter.KeepListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

/** Favourites screen: the current config's favourites, which open in the player (TaskCallback 2); its clear and delete-mode actions work on the list. */
public class KeepActivity extends BaseActivity implements KeepListener {
    public RecordAdapter adapter;

    @Override
    public final ViewBinding createBinding() {
        adapter = new RecordAdapter(this);
        adapter.items.addAll(Bookmark.getAll(Settings.currentId()));
        CustomRecyclerView list = new CustomRecyclerView(this);
        list.setAdapter(adapter);
        return () -> list;
    }

    @Override
    public void onItemClick(Object item) {
        new TaskCallback(item, this, 2).onSuccess();
    }
}
