/*
 * Handles long presses for several screens, and the variant decides both the action and how target
 * is cast. Variant 0 pins a launcher shortcut to LiveActivity from MainActivity. It uses
 * ShortcutManager on API 26 and later, and the legacy install-shortcut broadcast before that.
 * Variants 1 and 2 flip delete mode on the record adapter of HistoryActivity or KeepActivity.
 * Variant 3 resets play speed to 1.0, and variant 4 opens the system caption settings. Any other
 * value hands a MenuTask for a MenuFragment to App.execute. Each branch returns whether the press
 * was consumed.
 */
package app.login.listener;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.github.catvod.utils.Prefs;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.receiver.ShortcutReceiver;
import com.tornerix.android.tv.ui.activity.HistoryActivity;
import com.tornerix.android.tv.ui.activity.KeepActivity;
import com.tornerix.android.tv.ui.activity.LiveActivity;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.adapter.HistoryListener;
import com.tornerix.android.tv.ui.adapter.KeepListener;
import com.tornerix.android.tv.ui.adapter.RecordAdapter;

import app.bundle.BundleHelper;
import app.config.WrappedTask;
import app.fragment.CaptionFragment;
import app.fragment.MenuFragment;
import app.fragment.MenuTask;
import app.fragment.PlayerSettingFragment;
import app.platform.Api29Helper;
import app.shortcut.PinResultReceiver;
import app.shortcut.ShortcutHelper;
import app.shortcut.ShortcutHelper33;

public final class MenuLongClickListener implements View.OnLongClickListener {
    public final int variant;
    public final Object target;

    public MenuLongClickListener(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.variant) {
            case 0: {
                // Pin a launcher shortcut that opens the live screen
                MainActivity mainActivity = (MainActivity) this.target;
                // The same string resource serves as both the shortcut id and the label, so
                // repeated long presses target one shortcut id.
                String id = mainActivity.getString(2131951981);
                IconCompat icon = IconCompat.createWithResource(mainActivity.getResources(), mainActivity.getPackageName(), 2131755008);
                Intent[] intents = {new Intent("android.intent.action.VIEW", null, mainActivity, LiveActivity.class)};
                String label = mainActivity.getString(2131951981);
                // An empty label aborts with IllegalArgumentException before any system call is
                // made.
                if (TextUtils.isEmpty(label)) {
                    throw new IllegalArgumentException("Shortcut must have a non-empty label");
                }
                Intent intent = new Intent(mainActivity, ShortcutReceiver.class);
                // This broadcast to ShortcutReceiver is the IntentSender that the pin request uses
                // to report success.
                IntentSender intentSender = PendingIntent.getBroadcast(mainActivity, 0,
                        intent.setAction("ShortcutReceiver"), 201326592).getIntentSender();
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 26) {
                    ShortcutManager shortcutManager = mainActivity.getSystemService(ShortcutManager.class);
                    ShortcutHelper.verify();
                    ShortcutInfo.Builder builder = ShortcutHelper.newBuilder(mainActivity, id).setShortLabel(label)
                            .setIntents(intents);
                    ShortcutHelper.setIcon(builder, icon.toIcon(mainActivity));
                    if (!TextUtils.isEmpty(null)) {
                        ShortcutHelper.setLongLabel(builder);
                    }
                    if (!TextUtils.isEmpty(null)) {
                        ShortcutHelper.setDisabledMessage(builder);
                    }
                    ShortcutHelper.setRank(builder);
                    // From API 29 the builder marks the shortcut long-lived directly. Older
                    // versions carry that flag in a PersistableBundle of extras instead.
                    if (sdk >= 29) {
                        Api29Helper.setLongLived(builder);
                    } else {
                        PersistableBundle bundle = new PersistableBundle();
                        BundleHelper.putLongLived(bundle);
                        ShortcutHelper.setExtras(builder, bundle);
                    }
                    if (sdk >= 33) {
                        // On API 33 and later the builder is also passed to setExcluded.
                        ShortcutHelper33.setExcluded(builder);
                    }
                    shortcutManager.requestPinShortcut(builder.build(), intentSender);
                } else {
                    boolean requestPinShortcutSupported;
                    check: {
                        if (sdk >= 26) {
                            requestPinShortcutSupported = mainActivity.getSystemService(ShortcutManager.class)
                                    .isRequestPinShortcutSupported();
                        } else {
                            // Before API 26, pinning counts as supported only if two things hold.
                            // The app must hold the install-shortcut permission. Some receiver of
                            // the install action must also require either no permission or exactly
                            // that one; receivers guarded by any other permission are skipped.
                            if (ContextCompat.checkSelfPermission(mainActivity, "com.android.launcher.permission.INSTALL_SHORTCUT") == 0) {
                                for (ResolveInfo info : mainActivity.getPackageManager()
                                        .queryBroadcastReceivers(new Intent("com.android.launcher.action.INSTALL_SHORTCUT"),
                                        0)) {
                                    String permission = info.activityInfo.permission;
                                    if (!TextUtils.isEmpty(permission)
                                            && !"com.android.launcher.permission.INSTALL_SHORTCUT"
                                            .equals(permission)) {
                                        continue;
                                    }
                                    requestPinShortcutSupported = true;
                                    break check;
                                }
                            }
                            requestPinShortcutSupported = false;
                        }
                    }
                    // When no receiver qualifies, nothing is sent, yet the long press is still
                    // reported as consumed.
                    if (requestPinShortcutSupported) {
                        Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                        installIntent.putExtra("android.intent.extra.shortcut.INTENT", intents[0])
                                .putExtra("android.intent.extra.shortcut.NAME", label.toString());
                        // checkResource settles the icon before its type is read. A bitmap icon
                        // (type 1) is sent as is, and a resource icon (type 2) is sent as a
                        // ShortcutIconResource from its package. An adaptive bitmap (type 5) is
                        // first converted to a legacy bitmap, and any other type throws.
                        icon.checkResource(mainActivity);
                        int type = icon.mType;
                        Bitmap bitmap;
                        if (type != 1) {
                            if (type == 2) {
                                try {
                                    installIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                            Intent.ShortcutIconResource.fromContext(mainActivity.createPackageContext(icon.getResPackage(),
                                            0), icon.mInt1));
                                } catch (PackageManager.NameNotFoundException e) {
                                    // If the icon's package cannot be opened, the failure is
                                    // rethrown as IllegalArgumentException naming the package.
                                    throw new IllegalArgumentException("Can't find package " + icon.mObj1, e);
                                }
                            } else {
                                if (type != 5) {
                                    throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                                }
                                bitmap = IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) icon.mObj1, true);
                                installIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                            }
                        } else {
                            bitmap = (Bitmap) icon.mObj1;
                            installIntent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                        }
                        if (intentSender == null) {
                            mainActivity.sendBroadcast(installIntent);
                        } else {
                            // With a sender present, an ordered broadcast lets PinResultReceiver
                            // fire it once the launcher has handled the request, like the API 26
                            // callback path.
                            mainActivity.sendOrderedBroadcast(installIntent, null, new PinResultReceiver(intentSender, 0), null, -1, null,
                                    null);
                        }
                    }
                }
                return true;
            }
            case 1: {
                // The record adapter's listener must be a HistoryActivity, or the cast throws
                // ClassCastException. That activity's own adapter then has its delete flag
                // inverted.
                RecordAdapter adapter = ((HistoryActivity) (HistoryListener) ((RecordAdapter) this.target).listener).adapter;
                adapter.setDelete(!adapter.delete);
                return true;
            }
            case 2: {
                // Same toggle as variant 1, but the listener must be a KeepActivity.
                RecordAdapter adapter = ((KeepActivity) (KeepListener) ((RecordAdapter) this.target).listener).adapter;
                adapter.setDelete(!adapter.delete);
                return true;
            }
            case 3: {
                PlayerSettingFragment settingFragment = (PlayerSettingFragment) this.target;
                // Stores 1.0 under play_speed and redraws the label from getSpeedText, so a long
                // press undoes any custom speed.
                Prefs.put(1.0F, "play_speed");
                settingFragment.binding.speed.setText(PlayerSettingFragment.getSpeedText());
                return true;
            }
            case 4: {
                androidx.fragment.app.Fragment captionFragment = (CaptionFragment) this.target;
                // Launches only when the device has a captioning settings screen. Otherwise the
                // press is reported as not consumed, so normal long-press handling continues.
                if (app.util.DeviceUtil.hasCaptioningSettings()) {
                    captionFragment.startActivity(new Intent("android.settings.CAPTIONING_SETTINGS"));
                }
                return app.util.DeviceUtil.hasCaptioningSettings();
            }
            default: {
                MenuFragment menuFragment = (MenuFragment) this.target;
                // The menu fragment's work is wrapped in a WrappedTask and handed to App.execute
                // instead of running inline.
                App.execute(new WrappedTask(new MenuTask(menuFragment, 1), 10));
                return true;
            }
        }
    }
}
