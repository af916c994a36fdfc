package com.tornerix.android.tv.ui.adapter;

import com.tornerix.android.tv.bean.CastDevice;

/** Click and long click on a listed device. */
public interface OnDeviceClickListener {
    void onItemClick(CastDevice item);

    boolean onLongClick(CastDevice item);
}
