/*
 * Lists choices in a CustomRecyclerView built in code around the adapter. After the view is set
 * up, TaskRunnable kind 4 is posted on the list, so it runs once the list is attached and laid out
 * rather than during setup.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import views.DownloadProgress;

/** A sheet listing choices; TaskRunnable 4 scrolls to the adapter's current position. */
public final class SelectDialog extends BaseDialog {
    public DownloadProgress binding;
    /**
     * Must be assigned before getBinding runs, because the list takes the adapter when it is
     * created there.
     */
    public Adapter adapter;

    /** The choices' adapter; position is the current one. */
    public abstract static class Adapter extends androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> {
        public int position;
    }

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        CustomRecyclerView list = new CustomRecyclerView(inflater.getContext());
        list.setAdapter(adapter);
        // The list fills the first and third slots of DownloadProgress, and initView casts
        // binding.third back to CustomRecyclerView, so that slot must stay the list.
        return binding = new DownloadProgress(list, null, list, null, null, 4);
    }

    @Override
    public void initView() {
        ((CustomRecyclerView) binding.third).post(new TaskRunnable(this, 4));
    }
}
