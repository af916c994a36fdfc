/*
 * Shows the download table as one flat list: each entry found under task 0 is followed by the
 * entries whose task is that entry's id, rebuilt from scratch every second by the refresh
 * runnable. onViewCreated shows progress, posts TaskRunnable 14 and starts the refresh loop;
 * tapping a folder row opens its details.
 */
package settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ui.DispatchHandler;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.DownloadTask;
import com.tornerix.android.tv.db.DownloadDao;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.DownloadDetailActivity;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import java.util.ArrayList;
import java.util.List;

/** The downloads page: each folder followed by its files and their progress; a folder opens DownloadDetailActivity. TaskRunnable 14 prepares the downloader for it. */
public final class DownloadFragment extends Fragment {
    public final List<DownloadTask> items = new ArrayList<>();
    public ArrayAdapter<DownloadTask> adapter;

    /** Reloads the list from the database each second while the page has its view. */
    public final Runnable refresh = () -> {
        // The loop ends once the page has no view, since rescheduling happens only past this
        // check.
        if (mView == null) return;
        DownloadDao dao = AppDatabase.get().downloadDao();
        items.clear();
        for (DownloadTask folder : dao.findByTask(0)) {
            items.add(folder);
            // Children directly follow their folder, so position alone shows nesting; this costs
            // one query per folder on every tick.
            items.addAll(dao.findByTask(folder.id));
        }
        adapter.notifyDataSetChanged();
        // Each run schedules the next, one second later.
        App.post(this.refresh, 1000);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Only folder rows react; the row's id is passed as taskId.
            if (items.get(position).folder) startActivity(new Intent(x(), DownloadDetailActivity.class).putExtra("taskId", items.get(position).id));
        });
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DispatchHandler.showProgress(x());
        App.post(new TaskRunnable(this, 14));
        refresh.run();
    }
}
