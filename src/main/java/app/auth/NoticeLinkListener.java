/*
 * Handles the link button of a notice dialog. It first marks a once-only notice as read, then
 * picks a link from the notice and opens it with an ACTION_VIEW intent.
 */
package app.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;


import app.ui.DispatchHandler;

public final class NoticeLinkListener implements DialogInterface.OnClickListener {
    public final Notice notice;
    public final Activity activity;

    public NoticeLinkListener(Notice notice, Activity activity) {
        this.notice = notice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity activity = this.activity;
        Notice notice = this.notice;
        if (notice.once) {
            String noticeId = notice.noticeId;
            com.github.catvod.utils.Prefs.put(noticeId == null ? "" : noticeId, "auth_notice_read_id");
        }
        String link = "";
        // For notices of type url, matched ignoring case, url is preferred and linkUrl is the
        // fallback. For example, type URL with an empty url and linkUrl set opens linkUrl. Other
        // types use only linkUrl.
        if ("url".equalsIgnoreCase(notice.type())) {
            String url = notice.url;
            String urlOrEmpty = url == null ? "" : url;
            String linkUrl = notice.linkUrl;
            for (String candidate : new String[]{urlOrEmpty, linkUrl == null ? "" : linkUrl}) {
                if (!TextUtils.isEmpty(candidate)) {
                    link = candidate;
                    break;
                }
            }
        } else {
            String linkUrl = notice.linkUrl;
            if (linkUrl != null) {
                link = linkUrl;
            }
        }
        // With no usable link, the click only records the read state.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (Exception e) {
            DispatchHandler.showToast("无法打开链接");
        }
    }
}
