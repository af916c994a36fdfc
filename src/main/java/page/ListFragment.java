package page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;

import com.tornerix.android.tv.ui.adapter.RecordAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import java.util.ArrayList;

/** A page listing records (the home tab's titles); items is the adapter's list, refilled by DispatchRunnable 12. */
public class ListFragment extends BaseFragment {
    public final RecordAdapter adapter = new RecordAdapter(this);
    public final ArrayList items = (ArrayList) adapter.items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomRecyclerView list = new CustomRecyclerView(inflater.getContext());
        list.setAdapter(adapter);
        return list;
    }
}
