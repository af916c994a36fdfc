package app.login.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.bean.Vod;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import app.config.ConfigHolder;
import app.config.SiteConfig;
import app.state.PlaybackState;

import model.Detail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoLoadTaskTest {
    private VideoActivity activity;
    private Episode episode;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.binding.name.setText("Show");
        activity.key = "site";
        activity.detail = new Detail();
        activity.detail.vod = new Vod();
        activity.detail.vod.id = "vod1";
        activity.history = new Movie();
        episode = new Episode();
        episode.name = "EP1";
        episode.url = "http://127.0.0.1/ep1.m3u8";
        activity.episodes.add(episode);
    }

    @After
    public void tearDown() {
        ConfigHolder.config = new SiteConfig();
    }

    @Test
    public void episodeUrlIsResolvedAndPlayed() {
        new VideoLoadTask(activity, episode, 1).run();
        Wait.until(() -> activity.player.isPlaying());
        assertEquals("Show-EP1", PlaybackState.current.title);
        assertEquals("http://127.0.0.1/ep1.m3u8", activity.player.exoPlayer.uri);
        assertEquals("http://127.0.0.1/ep1.m3u8", activity.player.url);
        assertSame(activity.flagAdapter.result.getFlag(), activity.flagAdapter.current);
        assertTrue(activity.prepared);
        assertFalse(activity.useParse);
    }

    private String play(String key, String parse, int mode) {
        PlayResult result = new PlayResult();
        result.key = key;
        result.parse = parse;
        result.mode = mode;
        result.flag.url = "http://127.0.0.1/v.mp4";
        new VideoPlayTask(activity, result, 2).run();
        return activity.useParse + " " + activity.player.exoPlayer.uri;
    }

    @Test
    public void parseIsUsedOnlyWithParseItemsForExcludedSitesOrMode1() {
        assertEquals("false http://127.0.0.1/v.mp4", play("site", "http://p/?url=", 1));
        ConfigHolder.config.items.add("jx");
        ConfigHolder.config.excluded = List.of("site");
        assertEquals("true http://127.0.0.1/v.mp4", play("site", "", 0));
        assertEquals("false http://127.0.0.1/v.mp4", play("other", "", 0));
        assertEquals("true http://p/?url=http://127.0.0.1/v.mp4", play("other", "http://p/?url=", 1));
        assertEquals("false http://127.0.0.1/v.mp4", play("site", "http://p/?url=", 0));
    }
}
