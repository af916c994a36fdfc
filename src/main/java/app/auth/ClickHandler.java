/*
 * Runs one of six dialog button actions picked by kind, casting target to the type that kind
 * expects. The actions are: run a Runnable, record a one-time notice as read, copy crash details
 * to the clipboard, clear watch history, clear bookmarks, or finish the exit dialog's activity. A
 * target of the wrong type for its kind fails with a ClassCastException.
 */
package app.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.widget.Toast;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.tornerix.android.tv.bean.Bookmark;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;

import config.Settings;
import app.dialog.ExitDialog;

public final class ClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((Runnable) target).run();
                return;
            case 1:
                Notice notice = (Notice) target;
                // Only notices flagged once are recorded. The notice id, or an empty string when
                // it is null, is passed with the auth_notice_read_id string to Prefs.put, as
                // DismissHandler and NoticeLinkListener also do.
                if (notice.once) {
                    String noticeId = notice.noticeId;
                    com.github.catvod.utils.Prefs.put(noticeId == null ? "" : noticeId, "auth_notice_read_id");
                    return;
                }
                return;
            case 2:
                DefaultErrorActivity errorActivity = (DefaultErrorActivity) target;
                String details = CustomActivityOnCrash.getAllErrorDetailsFromIntent(errorActivity, errorActivity.getIntent());
                ClipboardManager clipboardManager = (ClipboardManager) errorActivity.getSystemService("clipboard");
                // If the clipboard service is unavailable, nothing is copied and no toast is
                // shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(errorActivity.getString(2131951696), details));
                    Toast.makeText(errorActivity, 2131951698, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 3:
                RecordAdapter historyAdapter = ((HistoryActivity) target).adapter;
                // The adapter list is emptied, delete mode is switched off and the view is
                // refreshed before the stored history for Settings.currentId() is deleted.
                historyAdapter.items.clear();
                historyAdapter.setDelete(false);
                historyAdapter.notifyDataSetChanged();
                Movie.deleteAll(Settings.currentId());
                return;
            case 4:
                RecordAdapter keepAdapter = ((KeepActivity) target).adapter;
                // This is the same on-screen clearing as case 3, applied to the KeepActivity
                // adapter.
                keepAdapter.items.clear();
                keepAdapter.setDelete(false);
                keepAdapter.notifyDataSetChanged();
                // Removes all bookmarks, unlike case 3, which limits deletion to
                // Settings.currentId().
                Bookmark.deleteAll();
                return;
            default:
                ((ExitDialog) target).activity.finish();
                return;
        }
    }
}
