package app.login.listener;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.bean.Episode;
import com.tornerix.android.tv.bean.Movie;
import com.tornerix.android.tv.bean.PlayResult;
import com.tornerix.android.tv.ui.activity.VideoActivity;

import app.config.ConfigHolder;
import app.config.SiteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTaskTest {
    private VideoActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.history = new Movie();
        activity.episodes.add(new Episode());
    }

    @After
    public void tearDown() {
        ConfigHolder.config = new SiteConfig();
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
