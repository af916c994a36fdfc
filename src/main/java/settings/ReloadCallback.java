package settings;

import app.task.TaskConfig;
import app.ui.DispatchHandler;

/** Result of reloading the config for a settings page: a toast either way. */
public final class ReloadCallback extends TaskConfig {
    public final SettingFragment owner;

    public ReloadCallback(SettingFragment owner, int kind) {
        super(kind);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DispatchHandler.showToast("设置已恢复默认");
    }

    @Override
    public void onError(String message) {
        DispatchHandler.showToast(message);
    }
}
