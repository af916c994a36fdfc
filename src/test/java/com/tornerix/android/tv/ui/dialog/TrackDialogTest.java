package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.tornerix.android.tv.bean.Track;
import com.tornerix.android.tv.ui.activity.VideoActivity;
import com.tornerix.android.tv.ui.custom.CustomRecyclerView;

import androidx.fragment.app.Fragment;

import databinding.ActivityVideoBinding;

import format.TrackFormat;
import media.Group;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackDialogTest {
    private VideoActivity activity;
    private List groups;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        groups = activity.player.exoPlayer.getTracks().groups;
    }

    static TrackFormat format(String mime, String language, int channels, int bitrate) {
        TrackFormat format = new TrackFormat();
        format.mimeType = mime;
        format.language = language;
        format.channelCount = channels;
        format.bitrate = bitrate;
        return format;
    }

    private void add(int type, boolean[] supported, boolean[] selected, TrackFormat... formats) {
        groups.add(new Group(new k0.a0_2(type), formats, false, supported, selected));
    }

    // Opened from the player's audio, video or subtitle button.
    private TrackDialog show(int type) {
        ActivityVideoBinding.Action action = activity.binding.control.action;
        (type == 1 ? action.audio : type == 2 ? action.video : action.text).performClick();
        ShadowLooper.idleMainLooper();
        TrackDialog dialog = null;
        for (Fragment fragment : activity.getSupportManager().c.getAddedFragments()) if (fragment instanceof TrackDialog) dialog = (TrackDialog) fragment;
        return dialog;
    }

    private static List<String> names(TrackDialog dialog) {
        List<String> names = new ArrayList<>();
        for (Track track : dialog.adapter.items) names.add(track.name);
        return names;
    }

    private List<String> names(int type) {
        TrackDialog dialog = show(type);
        dialog.u0();
        groups.remove(0);
        return names(dialog);
    }

    @Test
    public void listsSupportedTracksOfOneTypeAndScrollsToTheSelected() {
        add(2, new boolean[]{true}, new boolean[]{true}, format("video/avc", null, -1, -1));
        add(1, new boolean[]{true, false, true}, new boolean[]{false, false, true},
                format("audio/mp4a-latm", "en", 2, 128000), format("audio/mpeg", "fr", 2, -1), format("audio/ac3", "de", 6, -1));
        TrackDialog dialog = show(1);
        assertEquals(List.of("音轨 1：English, 立体声, 0.13 Mbps, AAC", "音轨 2：German, 5.1 环绕声, AC-3"), names(dialog));
        assertEquals("音轨", ((TextView) dialog.binding.fifth).getText().toString());
        assertEquals(View.GONE, ((View) dialog.binding.fourth).getVisibility());
        CustomRecyclerView list = (CustomRecyclerView) dialog.binding.third;
        assertEquals(2, list.getChildCount());
        assertTrue(((CheckedTextView) list.getChildAt(1)).isChecked());
        assertTrue(list.getChildAt(1).hasFocus());
        assertEquals(1, dialog.adapter.items.get(1).group);
        assertEquals(2, dialog.adapter.items.get(1).track);
    }

    @Test
    public void picksAnExternalSubtitleForThePlayer() {
        TrackDialog dialog = show(3);
        assertEquals(View.GONE, ((View) dialog.binding.third).getVisibility());
        ((View) dialog.binding.fourth).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/movie.srt")));
        ShadowLooper.idleMainLooper();
        assertEquals("/sdcard/movie.srt", activity.player.exoPlayer.subtitle);
        assertFalse(dialog.t);
    }

    @Test
    public void namesTracksLikeThePlayer() {
        TrackFormat hd = format("video/hevc", null, -1, 2500000);
        hd.width = 1920;
        hd.height = 1080;
        hd.frameRate = 29.97f;
        hd.roleFlags = 2;
        TrackFormat byCodecs = format(null, null, -1, -1);
        byCodecs.codecs = "avc1.64001f";
        add(2, new boolean[]{true, true, true}, new boolean[3], hd, byCodecs, format("video/x-unknown", null, -1, 0));
        assertEquals(List.of("备用, 1920 × 1080, 2.50 Mbps, 29FPS, H265", "未知", "未知"), names(2));

        TrackFormat sdh = format("application/x-subrip", "zh", -1, -1);
        sdh.label = "SDH";
        add(3, new boolean[]{true, true}, new boolean[2], sdh, format("text/vtt", "und", -1, -1));
        assertEquals(List.of("Chinese, SDH, SRT", "未知"), names(3));

        TrackFormat labelled = format("audio/opus", null, 8, -1);
        labelled.label = "Director";
        add(1, new boolean[]{true, true, true}, new boolean[3], labelled, format("audio/flac", "ja", 1, -1), format(null, null, 3, -1));
        assertEquals(List.of("音轨 1：Director, 7.1 环绕声, Opus", "音轨 2：Japanese, 单声道, FLAC", "音轨 3：环绕声"), names(1));
    }
}
