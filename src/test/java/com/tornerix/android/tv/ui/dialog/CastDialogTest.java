package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.*;

import android.content.Context;
import android.media.AudioManager;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;

import app.holder.DispatchHolder;
import app.ui.DispatchHandler;
import cast.CastSession;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** DLNA cast of a video to a renderer (the stand-in control point answers as the renderer) and its volume. */
@RunWith(RobolectricTestRunner.class)
public class CastDialogTest {
    @Test
    public void setsUriThenPlaysOnRenderer() {
        ControlPoint renderer = new ControlPoint();
        CastDialog dialog = new CastDialog(new DispatchHolder(renderer, new Service<>("SetAVTransportURI", "Play")), "http://127.0.0.1/v.mp4?a=1&b=2", "Ep <1>");
        new DispatchHandler(new CastSession(), dialog, null).onEstablished();
        assertEquals(2, renderer.executed.size());
        assertEquals("SetAVTransportURI", renderer.executed.get(0).action);
        assertEquals("http://127.0.0.1/v.mp4?a=1&b=2", renderer.executed.get(0).arguments.get("CurrentURI"));
        String meta = (String) renderer.executed.get(0).arguments.get("CurrentURIMetaData");
        assertTrue(meta, meta.contains("<dc:title>Ep &lt;1&gt;</dc:title><upnp:class>object.item.videoItem</upnp:class>"));
        assertTrue(meta, meta.contains(">http://127.0.0.1/v.mp4?a=1&amp;b=2</res>"));
        assertEquals("Play", renderer.executed.get(1).action);
        assertEquals("1", renderer.executed.get(1).arguments.get("Speed"));
    }

    @Test
    public void unsupportedCancelledAndEndedSessions() {
        ControlPoint renderer = new ControlPoint();
        CastDialog dialog = new CastDialog(new DispatchHolder(renderer, new Service<>("Play")), "http://127.0.0.1/v.mp4", "v");
        new DispatchHandler(new CastSession(), dialog, null).onEstablished();
        assertEquals(0, renderer.executed.size());
        assertEquals("Service not support this action.", ShadowToast.getTextOfLatestToast());
        CastSession cancelled = new CastSession();
        cancelled.cancelled = true;
        DispatchHandler late = new DispatchHandler(cancelled, new CastDialog(new DispatchHolder(renderer, new Service<>("SetAVTransportURI", "Play")), "u", "t"), null);
        late.onEstablished();
        late.onEnded();
        assertEquals(0, renderer.executed.size());
        new DispatchHandler(new CastSession(), dialog, null).onFailed();
        assertEquals(App.instance.getString(R.string.error_cast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rendererVolumeFollowsRequest() {
        AudioManager audio = (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
        DispatchHolder volume = new DispatchHolder((Context) App.instance);
        volume.setVolume("Master", new UnsignedIntegerTwoBytes(50));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        volume.setVolume("Master", new UnsignedIntegerTwoBytes(0));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
