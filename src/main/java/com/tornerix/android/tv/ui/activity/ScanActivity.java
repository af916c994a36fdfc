package com.tornerix.android.tv.ui.activity;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

/** QR scan screen; the cast dialogs open it. */
public class ScanActivity extends BaseActivity {
    @Override
    public final ViewBinding createBinding() {
        return null;
    }
}
