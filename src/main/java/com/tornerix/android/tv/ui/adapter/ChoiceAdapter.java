// Lists the stored live configs in the choice dialog; a click hands the config to the screen and closes the dialog.
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.holder.DispatchHolder;
import com.tornerix.android.tv.bean.SourceConfig;
import config.SessionHolder;
import java.util.List;
import screens.ChoiceListener;

/**
 * One plain text row per stored live config, showing its URL.
 */
public final class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final DispatchHolder dialog;
    /**
     * Read once, when the adapter is built.
     */
    public final List<SourceConfig> items = SessionHolder.instance.getItems();

    public ChoiceAdapter(DispatchHolder dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in the same way as the site list's rows.
        return new RecyclerView.ViewHolder(SiteAdapter.row(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SourceConfig item = items.get(position);
        ((TextView) holder.itemView).setText(item.url);
        // The choice is handed to the screen before the dialog closes, so the screen gets it even
        // though the dialog goes away.
        holder.itemView.setOnClickListener(v -> {
            ((ChoiceListener) dialog.primary).onChoice(item);
            ((AlertDialog) dialog.quaternary).dismiss();
        });
    }
}
