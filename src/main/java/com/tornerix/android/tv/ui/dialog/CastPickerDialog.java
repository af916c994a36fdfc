package com.tornerix.android.tv.ui.dialog;

/** The cast device list opened from another screen; it works as CastDeviceDialog does. */
public final class CastPickerDialog extends CastDeviceDialog {
}
