/*
 * Inflates activity_video and resolves each child view by id once, in the constructor. The control
 * and overlay groups are handed to the nested Control and Overlay holders, and Control hands its
 * action row to Action, so a path such as control.action.speed follows the view nesting. A leaf id
 * absent from the layout leaves its field null, since findViewById returns null rather than
 * throwing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.media3.ui.SubtitleView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.R;
import com.tornerix.android.tv.ui.custom.CustomSeekView;

import master.flame.danmaku.ui.widget.DanmakuView;

/** View binding of activity_video. */
public final class ActivityVideoBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout video;
    public final DanmakuView danmaku;
    public final SubtitleView subtitle;
    public final SwipeRefreshLayout swipeLayout;
    public final TextView name;
    /**
     * Built from the view with id control; the holder's lookups search only that subtree.
     */
    public final Control control;
    public final Overlay overlay;
    public final ContentLoadingProgressBar loading;

    /** The control bar: the episodes, the seek bar, the action row with the player's controls, and the parse button. */
    public static final class Control {
        public final View root;
        public final LinearLayout episodes;
        public final CustomSeekView seek;
        public final Action action;
        public final TextView parse;

        Control(View root) {
            this.root = root;
            this.episodes = root.findViewById(R.id.episodes);
            this.seek = root.findViewById(R.id.seek);
            // The action row is found inside the control view, and Action then searches only
            // inside that row.
            this.action = new Action(root.findViewById(R.id.action));
            this.parse = root.findViewById(R.id.parse);
        }
    }

    /**
     * The action row of the control bar; every TextView here is searched for only under the row's
     * root, not the whole screen.
     */
    public static final class Action {
        public final View root;
        public final TextView speed;
        public final TextView audio;
        public final TextView video;
        public final TextView text;
        public final TextView timer;
        public final TextView download;
        public final TextView cast;
        public final TextView keep;
        public final TextView detail;
        public final TextView link;

        Action(View root) {
            this.root = root;
            this.speed = root.findViewById(R.id.speed);
            this.audio = root.findViewById(R.id.audio);
            // This field video reads id video_track; the outer binding's video field is a
            // different view, the FrameLayout with id video.
            this.video = root.findViewById(R.id.video_track);
            this.text = root.findViewById(R.id.text);
            this.timer = root.findViewById(R.id.timer);
            this.download = root.findViewById(R.id.download);
            this.cast = root.findViewById(R.id.cast);
            this.keep = root.findViewById(R.id.keep);
            this.detail = root.findViewById(R.id.detail);
            this.link = root.findViewById(R.id.link);
        }
    }

    /** Hints over the video: the fast-forward sign and the speed hint. */
    public static final class Overlay {
        public final View root;
        public final TextView forward;
        public final TextView hint;

        Overlay(View root) {
            this.root = root;
            this.forward = root.findViewById(R.id.forward);
            this.hint = root.findViewById(R.id.hint);
        }
    }

    /**
     * Direct fields are searched for in the whole inflated tree; the control and overlay views are
     * passed on to their holders, which search their own subtrees.
     */
    private ActivityVideoBinding(FrameLayout root) {
        this.root = root;
        this.video = root.findViewById(R.id.video);
        this.danmaku = root.findViewById(R.id.danmaku);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.swipeLayout = root.findViewById(R.id.swipeLayout);
        this.name = root.findViewById(R.id.name);
        this.control = new Control(root.findViewById(R.id.control));
        this.overlay = new Overlay(root.findViewById(R.id.overlay));
        this.loading = root.findViewById(R.id.loading);
    }

    public static ActivityVideoBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException if the root of activity_video is any view type other
        // than FrameLayout.
        return new ActivityVideoBinding((FrameLayout) inflater.inflate(R.layout.activity_video, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
