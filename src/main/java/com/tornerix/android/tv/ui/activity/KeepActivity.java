package com.tornerix.android.tv.ui.activity;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

import com.tornerix.android.tv.ui.adapter.KeepListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

/** Favourites screen: the record list that its clear and delete-mode actions work on. */
public class KeepActivity extends BaseActivity implements KeepListener {
    public RecordAdapter adapter;

    @Override
    public final ViewBinding createBinding() {
        adapter = new RecordAdapter(this);
        CustomRecyclerView list = new CustomRecyclerView(this);
        list.setAdapter(adapter);
        return () -> list;
    }
}
