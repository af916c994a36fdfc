package com.tornerix.android.tv.ui.adapter;

/** The favourites screen as listener of its RecordAdapter. */
public interface KeepListener extends RecordAdapter.Listener {
}
