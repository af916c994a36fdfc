// Adapter of the options list dialog (the DispatchHolder options role).
package com.tornerix.android.tv.ui.adapter;

import app.holder.DispatchHolder;

public final class SimpleItemAdapter {
    public SimpleItemAdapter(DispatchHolder dialog, int kind) {
    }
}
