/*
 * Starts playback of a PlayResult in VideoActivity, in steps chosen by variant. Variant 1 opens a
 * ticket on the activity's loader, clears pending, and passes a variant-2 task to loader.finish
 * with that ticket. Variant 2 checks that the screen still has history and episodes and decides
 * whether parsing is used. It then updates the parse controls, starts the player and sets the URL,
 * headers and flag list. Variant 0 only starts the player and hides the loading view, posting any
 * exception as a MessageEvent.
 */
package app.login.listener;

import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.adapter.FlagAdapter;
import com.tornerix.android.tv.ui.dialog.ControlDialog;

import java.util.Collections;
import java.util.List;

import app.auth.Ticket;
import app.config.ConfigHolder;
import app.config.SiteConfig;
import app.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public final class VideoPlayTask implements Runnable {
    public final int variant;
    public final VideoActivity activity;
    public final PlayResult site;

    public VideoPlayTask(VideoActivity videoActivity, PlayResult playResult, int i) {
        this.variant = i;
        this.activity = videoActivity;
        this.site = playResult;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                PlayResult site = this.site;
                VideoActivity activity = this.activity;
                try {
                    // The saved position is passed when present; otherwise -1 is passed.
                    activity.player.start(site, activity.useParse, activity.getPosition().hasValue() ? activity.getPosition().getValue().intValue() : -1);
                    activity.binding.loading.hide();
                } catch (Exception e) {
                    String message = e.getMessage();
                    // Failures go out through EventBus as a MessageEvent of type 5 carrying the
                    // exception message, which may be null.
                    EventBus.getDefault().post(new MessageEvent(5, message));
                }
                return;
            }
            case 1: {
                VideoActivity activity = this.activity;
                Ticket ticket = activity.loader.begin();
                activity.pending = null;
                VideoPlayTask next = new VideoPlayTask(activity, this.site, 2);
                activity.loader.finish(ticket, next);
                return;
            }
            default: {
                VideoActivity activity = this.activity;
                PlayResult site = this.site;
                // Nothing happens when there is no history or the episode list is empty.
                if (activity.history != null && !activity.episodes.isEmpty()) {
                    if (activity.shouldClose()) {
                        activity.close();
                    } else {
                        activity.changing = false;
                        // The result's flag is applied to the adapter's current flag before
                        // anything is started.
                        site.getFlag().apply(activity.flagAdapter.current);
                        SiteConfig config = ConfigHolder.config;
                        boolean empty = config.getItems().isEmpty();
                        // useParse is false when the config has no items. It stays true when this
                        // result has no parse entries and its key is in the excluded list. In all
                        // other cases it is true only when mode is 1. For example, with items
                        // present, an empty parse list and a key that is not excluded, mode 2
                        // gives false.
                        boolean useParse = true;
                        check: {
                            if (!empty) {
                                if (site.getParse().isEmpty()) {
                                    List excluded = config.excluded;
                                    if ((excluded == null ? Collections.emptyList() : excluded).contains(site.getKey())) {
                                        break check;
                                    }
                                }
                                if (site.getMode().intValue() != 1) {
                                    useParse = false;
                                }
                            } else {
                                useParse = false;
                            }
                        }
                        activity.useParse = useParse;
                        androidx.fragment.app.Fragment fragment = activity.controlDialog;
                        // The dialog's parse views are updated only when the dialog exists and its
                        // M() check holds. Visibility 0 shows them and 8 hides them.
                        if (fragment != null && fragment.M()) {
                            ControlDialog dialog = activity.controlDialog;
                            boolean show = activity.useParse;
                            dialog.binding.parseLabel.setVisibility(show ? 0 : 8);
                            dialog.binding.parseList.setVisibility(show ? 0 : 8);
                        }
                        // The parse button in the controls is shown only when both showParse and
                        // useParse are true.
                        activity.binding.control.parse.setVisibility(activity.showParse && activity.useParse ? 0 : 8);
                        activity.player.start(site, activity.useParse, activity.getPosition().hasValue() ? activity.getPosition().getValue().intValue() : -1);
                        activity.setUrl(site.getFlag().getUrl());
                        activity.binding.swipeLayout.setRefreshing(false);
                        activity.updateHeaders(site.getHeader());
                        FlagAdapter adapter = activity.flagAdapter;
                        // The flag adapter stores the new result before refresh, so its redraw
                        // uses this result.
                        adapter.result = site;
                        adapter.refresh();
                    }
                }
                return;
            }
        }
    }
}
