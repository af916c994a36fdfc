package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import app.player.TrackDialog;
import app.player.VideoTracks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogClickListenerTest {
    @Test
    public void pickedTrackBecomesThePlayersOverrideForItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        dialog.show();
        v0.B_2 player = new v0.B_2();
        k0.a0_2 audio = new k0.a0_2(1);
        VideoTracks track = new VideoTracks(new VideoTracks.Group(audio), 2, "English");
        new DialogClickListener(new TrackDialog(dialog), player, audio, track, 2).onClick(null);
        k0.b0_2 override = player.D().overrides.get(1);
        assertEquals(audio, override.group);
        assertEquals(2, ((q4.e0_2) override.trackIndexes).element);
        assertTrue(player.D().enabledTypes.contains(1));
        assertEquals("English", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }
}
