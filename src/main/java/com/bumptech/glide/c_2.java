package com.bumptech.glide;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.github.catvod.utils.b_2;
import com.permissionx.guolindev.callback.RequestCallback;
import com.tornerix.android.tv.App;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.List;

import emojidata.MetadataTable;

/** Statics the minified build merged under this name: stored account state, permission requests, emoji metadata. */
public final class c_2 {

    // Pending logout/unbind record; "" when none.
    public static String O() {
        return b_2.l("auth_pending_logout", "");
    }

    public static boolean u0(String json) {
        return b_2.u("auth_pending_logout", json);
    }

    // The account's auth token; "" when signed out.
    public static String t() {
        return b_2.l("auth_token", "");
    }

    // The device-login config JSON.
    public static String B() {
        return b_2.l("auth_device_login", "");
    }

    public static String P() {
        return b_2.l("auth_pending_membership_order", "");
    }

    public static String Q() {
        return b_2.l("auth_pending_membership_redemption", "");
    }

    // When the play status was last checked (ms); 0 when never or unreadable.
    public static long R() {
        try {
            return Long.parseLong(b_2.l("auth_play_status_checked_at", "0"));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // No account is stored.
    public static boolean i0() {
        return t().isEmpty();
    }

    // The system captioning settings screen exists.
    public static boolean c0() {
        return App.instance.getPackageManager().resolveActivity(new Intent("android.settings.CAPTIONING_SETTINGS"), 0) != null;
    }

    public static PermissionRequest Y(Activity activity) {
        return new PermissionRequest(activity);
    }

    // Finds the emoji metadata (the "Emji" entry of the font's "meta" table) and returns its flatbuffer root.
    public static MetadataTable v0(MappedByteBuffer font) {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        buffer.position(4);
        int tables = buffer.getShort() & 0xffff;
        buffer.position(12);
        for (int i = 0; i < tables; i++) {
            int tag = buffer.getInt();
            buffer.getInt();
            int offset = buffer.getInt();
            buffer.getInt();
            if (tag != 0x6d657461) continue;
            buffer.position(offset + 12);
            long maps = buffer.getInt() & 0xffffffffL;
            for (long m = 0; m < maps; m++) {
                int mapTag = buffer.getInt();
                int dataOffset = buffer.getInt();
                buffer.getInt();
                if (mapTag != 0x456d6a69 && mapTag != 0x656d6a69) continue;
                buffer.position(offset + dataOffset);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                return new MetadataTable(buffer, buffer.getInt(buffer.position()) + buffer.position());
            }
        }
        throw new RuntimeException("Cannot read metadata.");
    }

    /** A runtime-permission request: answers with what is granted now and asks the system for the rest. */
    public static final class PermissionRequest {
        private final Activity activity;
        private String[] names = new String[0];

        PermissionRequest(Activity activity) {
            this.activity = activity;
        }

        public PermissionRequest permissions(String... names) {
            this.names = names;
            return this;
        }

        public void request(RequestCallback callback) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : names) {
                boolean ok = Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(name);
            }
            if (!denied.isEmpty() && Build.VERSION.SDK_INT >= 23) activity.requestPermissions(denied.toArray(new String[0]), 0);
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
