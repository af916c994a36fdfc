// Adapter of the options list dialog (the DispatchHolder options role).
package com.tornerix.android.tv.ui.adapter;

import app.holder.DispatchHolder;

public final class SimpleItemAdapter {
    public final DispatchHolder dialog;

    public SimpleItemAdapter(DispatchHolder dialog, int kind) {
        this.dialog = dialog;
    }
}
