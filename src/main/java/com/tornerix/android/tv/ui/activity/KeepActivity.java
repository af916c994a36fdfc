package com.tornerix.android.tv.ui.activity;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import app.auth.TaskCallback;
import base.BaseActivity;
import config.Settings;

import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.adapter.KeepListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;

/** Favourites screen: the favourites of every config, which open in the player once their config is loaded (TaskCallback 2), or in delete mode are deleted; clear deletes them all (ClickHandler 4). */
public class KeepActivity extends BaseActivity implements KeepListener {
    public RecordAdapter adapter;

    @Override
    public final ViewBinding createBinding() {
        adapter = new RecordAdapter(this);
        adapter.items.addAll(Bookmark.getAll());
        View page = RecordAdapter.page(this, adapter, 4);
        return () -> page;
    }

    @Override
    public void onItemClick(Object item) {
        if (adapter.delete) {
            Bookmark.delete(((Bookmark) item).key);
            adapter.remove(item);
            return;
        }
        TaskCallback open = new TaskCallback(item, this, 2);
        int cid = ((Bookmark) item).cid;
        if (cid == Settings.currentId()) {
            open.onSuccess();
            return;
        }
        // Another config's favourite: its config loads first.
        Settings.load(SourceConfig.find(cid), open, true);
    }
}
