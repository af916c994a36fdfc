package app.listener;

import app.auth.RemoteConfig;

// Receives the device config chosen at start-up (fresh, or the stored one when verification fails).
public interface ConfigListener {
    void onConfigLoaded(RemoteConfig config);
}
