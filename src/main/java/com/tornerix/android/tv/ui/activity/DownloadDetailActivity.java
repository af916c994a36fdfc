package com.tornerix.android.tv.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.viewbinding.ViewBinding;

import app.download.Downloads;
import app.download.M3u8Downloader;
import app.drm.RunnableTask;
import base.BaseActivity;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

/** Download detail screen: a grid of the files of one download folder; a click stops or resumes a file, a long click cancels it. */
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
        grid.setOnItemClickListener((parent, view, position, id) -> toggle((DownloadTask) items.get(position)));
        grid.setOnItemLongClickListener((parent, view, position, id) -> {
            new TaskRunnable(items.get(position), 15).run();
            new RunnableTask(this, 25).run();
            return true;
        });
        return () -> grid;
    }

    /** The list loads once the screen is up (RunnableTask 25). */
    @Override
    public void initView(Bundle savedInstanceState) {
        App.post(new RunnableTask(this, 25));
    }

    /** A stopped or failed file resumes; a pending, running or waiting one stops. */
    public void toggle(DownloadTask task) {
        M3u8Downloader downloader = (M3u8Downloader) Downloads.session.k;
        if (task.status == 3 || task.status == 4) downloader.resumeTask(task);
        else if (task.status != 2) downloader.stopTask(task);
        task.save();
        new RunnableTask(this, 25).run();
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
