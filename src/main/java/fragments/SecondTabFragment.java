/*
 * Builds a scrollable vertical column with a generated id, then adds seven settings pages into it,
 * each with its own transaction on A() committed through execSingleAction. The pages follow the
 * array's order, so they stack top to bottom in that order.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import app.fragment.CaptionFragment;
import app.fragment.MenuFragment;
import app.fragment.PlayerSettingFragment;
import base.BaseFragment;
import settings.AdvancedFragment;
import settings.SettingFragment;
import settings.SystemFragment;
import settings.TipsFragment;

// Tab page of the main screen, shown by the tab switcher (DispatchHandler.showTab): the 设置 tab, its settings pages one under another.
public class SecondTabFragment extends BaseFragment {
    /**
     * Set in onCreateView; onViewCreated reads its id, so it must run after the view is created.
     */
    public LinearLayout pages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        pages = new LinearLayout(inflater.getContext());
        pages.setOrientation(LinearLayout.VERTICAL);
        // The add operations target this id; the column needs one so that the pages can be placed
        // into it.
        pages.setId(View.generateViewId());
        scroll.addView(pages);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Array order is display order, because each page is appended at the end of the vertical
        // column.
        for (Fragment page : new Fragment[]{new SettingFragment(), new MenuFragment(), new AdvancedFragment(), new PlayerSettingFragment(), new CaptionFragment(), new SystemFragment(), new TipsFragment()}) {
            BackStackRecord transaction = new BackStackRecord(A());
            // The null leaves each page without a tag.
            transaction.doAddOp(pages.getId(), page, null, 1);
            A().execSingleAction(transaction, false);
        }
    }
}
