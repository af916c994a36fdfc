package app.fragment;

import config.ConfigCallback;
import config.SettingsManager;

/** Background job of the menu page; kind 1 reloads the VOD config, as the menu's other loads do (ConfigCallback). */
public final class MenuTask implements Runnable {
    public final MenuFragment fragment;
    public final int kind;

    public MenuTask(MenuFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        SettingsManager.instance.load(new ConfigCallback(fragment.x(), kind), true);
    }
}
