/*
 * One-method completion hook; TaskRunnable case 0 invokes it on a DeviceListDialog's callback
 * before calling u0.
 */
package com.tornerix.android.tv.ui.dialog;

public interface Callback {
    void onDone();
}
