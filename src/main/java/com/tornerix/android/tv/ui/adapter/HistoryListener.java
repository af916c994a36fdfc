package com.tornerix.android.tv.ui.adapter;

/** The history screen as listener of its RecordAdapter. */
public interface HistoryListener extends RecordAdapter.Listener {
}
