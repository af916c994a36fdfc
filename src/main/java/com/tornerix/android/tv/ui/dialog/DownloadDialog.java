package com.tornerix.android.tv.ui.dialog;

/** The download dialog, listener of its task.DownloadTask; its errors go through DispatchRunnable 8. */
public final class DownloadDialog {
}
