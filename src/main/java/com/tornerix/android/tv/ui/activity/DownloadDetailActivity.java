package com.tornerix.android.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.viewbinding.ViewBinding;

import app.drm.RunnableTask;
import base.BaseActivity;

import com.tornerix.android.tv.App;

import java.util.ArrayList;
import java.util.List;

/** Download detail screen: a grid of the files of one download task. */
public class DownloadDetailActivity extends BaseActivity {
    public static final int SPAN_COUNT = 2;

    public final List<Object> items = new ArrayList<>();
    public Adapter adapter;
    public long taskId;

    @Override
    public final ViewBinding createBinding() {
        taskId = getIntent().getLongExtra("taskId", 0);
        adapter = new Adapter(this, items);
        GridView grid = new GridView(this);
        grid.setNumColumns(SPAN_COUNT);
        grid.setAdapter(adapter);
        return () -> grid;
    }

    /** The list loads once the screen is up (RunnableTask 25). */
    @Override
    public void initView(Bundle savedInstanceState) {
        App.post(new RunnableTask(this, 25));
    }

    public static final class Adapter extends ArrayAdapter<Object> {
        Adapter(Context context, List<Object> items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        public void refresh() {
            notifyDataSetChanged();
        }
    }
}
