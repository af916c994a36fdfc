// Lists the VOD sites in the site dialog (sites = the filtered allSites); a click hands the site to the screen and closes the dialog.
package com.tornerix.android.tv.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.holder.DispatchHolder;
import com.tornerix.android.tv.bean.SiteItem;
import config.SettingsManager;
import java.util.List;
import screens.SiteListener;

public final class SiteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final DispatchHolder dialog;
    /**
     * allSites is read from SettingsManager once, when the adapter is built. sites starts as that
     * same list and may later be swapped for a filtered one; refresh must follow each swap so the
     * rows match it.
     */
    public final List<SiteItem> allSites = SettingsManager.instance.getItems();
    public List<SiteItem> sites = allSites;

    public SiteAdapter(DispatchHolder dialog) {
        this.dialog = dialog;
    }

    /**
     * Package-private static builder for one focusable text row. The 12 dp padding is turned into
     * pixels through the display density, e.g. 12 × 2.0 = 24 px on a density-2.0 screen.
     */
    static TextView row(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setTextSize(16f);
        view.setFocusable(true);
        return view;
    }

    public void refresh() {
        // Rebinds every row, since the adapter tracks no finer changes. Call it after sites is
        // reassigned.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(row(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SiteItem site = sites.get(position);
        ((TextView) holder.itemView).setText(site.getName());
        // The holder's primary must be a SiteListener and its quaternary an AlertDialog, or these
        // casts fail on click. The site is handed over before the dialog is dismissed.
        holder.itemView.setOnClickListener(v -> {
            ((SiteListener) dialog.primary).onSite(site);
            ((AlertDialog) dialog.quaternary).dismiss();
        });
    }
}
