package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.tornerix.android.tv.App;
import com.tornerix.android.tv.R;

import app.holder.DispatchHolder;
import app.ui.DispatchHandler;
import cast.CastSession;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A cast session's error paths: a renderer without SetAVTransportURI, a cancelled session, a failed one. */
@RunWith(RobolectricTestRunner.class)
public class CastDialogTest {
    public static final class Renderer {
        final List<String> calls = new ArrayList<>();

        public void play(String speed) {
            calls.add("Play");
        }
    }

    @Test
    public void unsupportedCancelledAndFailedSessions() {
        Renderer renderer = new Renderer();
        CastDialog dialog = new CastDialog();
        dialog.media = new CastDialog.Media("http://127.0.0.1/v.mp4", "v");
        dialog.cast(new Device("r", new Service<>("AVTransport", renderer, "Play")));
        assertEquals("Service not support this action.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, renderer.calls.size());

        CastSession cancelled = new CastSession();
        cancelled.cancelled = true;
        dialog.castClient = new DispatchHolder(dialog.controlPoint, new Service<>("AVTransport", renderer, "SetAVTransportURI", "Play"));
        DispatchHandler late = new DispatchHandler(cancelled, dialog, null);
        late.onEstablished();
        late.onEnded();
        assertEquals(0, renderer.calls.size());
        new DispatchHandler(new CastSession(), dialog, null).onFailed();
        assertEquals(App.instance.getString(R.string.error_cast), ShadowToast.getTextOfLatestToast());
    }
}
