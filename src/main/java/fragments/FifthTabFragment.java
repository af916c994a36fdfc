package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;

import base.BaseFragment;
import settings.DownloadFragment;

// Tab page of the main screen, shown by the tab switcher (DispatchHandler.showTab): the 下载 tab, holding the downloads page.
public class FifthTabFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setId(View.generateViewId());
        return page;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BackStackRecord transaction = new BackStackRecord(A());
        transaction.doAddOp(view.getId(), new DownloadFragment(), null, 1);
        A().execSingleAction(transaction, false);
    }
}
