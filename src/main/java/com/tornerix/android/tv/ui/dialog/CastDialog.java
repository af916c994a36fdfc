/*
 * Lists the DLNA renderers the UPnP registry holds and casts the player's current URL and title to
 * the one clicked. show builds the Media from the VideoActivity and opens the sheet, and
 * getBinding builds one focusable row per device. A click calls cast, which subscribes to that
 * device's AVTransport through a DispatchHolder with a DispatchHandler. Results come back through
 * the ControlCallback methods: onSuccess starts playback and onFailure shows a toast. castClient
 * and device hold the most recently chosen renderer.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.holder.DispatchHolder;
import app.ui.DispatchHandler;
import cast.CastSession;
import cast.ServiceRegistry;
import dlna.ControlCallback;
import dlna.TransportController;

import com.tornerix.android.tv.ui.activity.VideoActivity;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.lastchange.LastChangeParser;

// DLNA cast of the player's media: lists the renderers the UPnP stack knows; once the chosen one's subscription is established the media URI is set, then played.
public class CastDialog extends BaseDialog implements ServiceRegistry, ControlCallback {
    public final ControlPoint controlPoint = new ControlPoint();
    public TransportController castClient;
    public Device device;
    public Media media;

    public static void show(VideoActivity activity) {
        CastDialog dialog = new CastDialog();
        // The URL and title text are copied when the dialog opens, so the cast sends what was
        // playing at that moment, not later changes.
        dialog.media = new Media(activity.player.url, activity.binding.name.getText().toString());
        dialog.t0(activity.getSupportManager(), null);
    }

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The device list is read once, when the view is built. Renderers registered afterwards do
        // not appear until the dialog is opened again.
        for (Device item : Registry.instance.getDevices()) {
            TextView row = new TextView(context);
            row.setText(item.name);
            row.setFocusable(true);
            row.setOnClickListener(v -> cast(item));
            root.addView(row);
        }
        // ViewBinding's only method is getRoot, so a lambda that returns the built layout serves
        // as the binding.
        return () -> root;
    }

    /** Subscribes to the renderer's AVTransport; DispatchHandler sets the URI once it is established. */
    public void cast(Device item) {
        device = item;
        DispatchHolder client = new DispatchHolder(controlPoint, item.findService("AVTransport"));
        // Kept so onSuccess can send play to the same renderer. A later click replaces it with the
        // newly chosen one.
        castClient = client;
        client.subscribeLastChange(new DispatchHandler(new CastSession(), this, item), new LastChangeParser());
    }

    @Override
    public void onSuccess() {
        // Sends play to the most recently chosen renderer through castClient.
        castClient.play();
    }

    @Override
    public void onFailure(String message) {
        DispatchHandler.showToast(message);
    }

    public static final class Media {
        private final String url;
        private final String title;

        Media(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
