package settings;

/** A settings reset asked from a settings page (run by TaskRunnable 17). */
public final class ResetTask {
    public final SettingFragment owner;

    public ResetTask(SettingFragment owner) {
        this.owner = owner;
    }
}
