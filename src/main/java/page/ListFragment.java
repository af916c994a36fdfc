package page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.ui.adapter.RecordAdapter;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import java.util.ArrayList;

/** A page listing records; items is the adapter's list. */
public class ListFragment extends Fragment {
    public final RecordAdapter adapter = new RecordAdapter(this);
    public final ArrayList items = (ArrayList) adapter.items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CustomRecyclerView list = new CustomRecyclerView(inflater.getContext());
        list.setAdapter(adapter);
        return list;
    }
}
