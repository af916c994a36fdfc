package com.tornerix.android.tv.ui.dialog;

import app.ui.DispatchHandler;
import cast.ServiceRegistry;
import dlna.ControlCallback;
import dlna.TransportController;

// DLNA cast of one media: once the renderer subscription is established the media URI is set, then played.
public class CastDialog implements ServiceRegistry, ControlCallback {
    public final TransportController castClient;
    public final Media media;

    public CastDialog(TransportController castClient, String url, String title) {
        this.castClient = castClient;
        this.media = new Media(url, title);
    }

    @Override
    public void onSuccess() {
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
