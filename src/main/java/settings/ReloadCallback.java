/*
 * Both outcomes end in showReset, after a toast of the fixed success text or of the error message.
 * showReset redraws the owner's search row and, among the fragments added to the owner's parent
 * manager, the user-agent and speed rows from the current values, then fires the reset and video
 * refresh events.
 */
package settings;

import androidx.fragment.app.Fragment;

import app.event.RefreshEvent;
import app.fragment.PlayerSettingFragment;
import app.task.TaskConfig;
import app.ui.DispatchHandler;
import com.github.catvod.utils.Prefs;


/** Result of reloading the config for a settings page: a toast either way, and the pages show the reset values and the lists refresh. */
public final class ReloadCallback extends TaskConfig {
    public final SettingFragment owner;

    public ReloadCallback(SettingFragment owner, int kind) {
        super(kind);
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        DispatchHandler.showToast("设置已恢复默认");
        showReset();
    }

    @Override
    public void onError(String message) {
        DispatchHandler.showToast(message);
        showReset();
    }

    void showReset() {
        owner.search.setText(SettingFragment.searchText());
        // Assumes each added AdvancedFragment or PlayerSettingFragment already has its binding.
        for (Fragment page : owner.getParentFragmentManager().c.getAddedFragments()) {
            if (page instanceof AdvancedFragment) ((AdvancedFragment) page).binding.uaText.setText(Prefs.getString("ua", ""));
            if (page instanceof PlayerSettingFragment) ((PlayerSettingFragment) page).binding.speed.setText(PlayerSettingFragment.getSpeedText());
        }
        RefreshEvent.reset();
        RefreshEvent.refreshVideo();
    }
}
