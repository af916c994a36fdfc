/*
 * An activity whose createBinding supplies no view binding, returning null.
 */
package com.tornerix.android.tv.ui.activity;

import androidx.viewbinding.ViewBinding;

import base.BaseActivity;

public class MangaActivity extends BaseActivity {
    @Override
    public final ViewBinding createBinding() {
        return null;
    }
}
