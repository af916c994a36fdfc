/*
 * Offers two buttons that shrink or enlarge the subtitle text by 2 sp per press. Each press reads
 * the subtitle view's current size in pixels, converts it to sp, adds the step, applies the result
 * and reports it to the callback.
 */
package com.tornerix.android.tv.ui.dialog;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.ui.activity.VideoActivity;

/** Subtitle style sheet: smaller/larger text for the player's subtitle view; the callback hears the new size. */
public final class SubtitleDialog extends BaseDialog {
    public SubtitleView subtitleView;
    public Callback callback;

    /** Told the subtitle text size (sp) chosen. */
    public interface Callback {
        void onSubtitleSize(float size);
    }

    public void show(VideoActivity activity) {
        t0(activity.getSupportManager(), null);
    }

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.addView(button(root, "A-", -2));
        root.addView(button(root, "A+", 2));
        return () -> root;
    }

    private Button button(LinearLayout root, String text, float step) {
        Button button = new Button(root.getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            // Both fields may be unset: without a subtitle view a press does nothing, and without
            // a callback the size is applied but not reported.
            if (subtitleView == null) return;
            // getTextSize returns pixels, so dividing by scaledDensity gives sp. For example, 48
            // px at scaledDensity 2 is 24 sp, and A+ makes it 26 sp.
            float size = subtitleView.getTextSize() / subtitleView.getResources().getDisplayMetrics().scaledDensity + step;
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            if (callback != null) callback.onSubtitleSize(size);
        });
        return button;
    }
}
