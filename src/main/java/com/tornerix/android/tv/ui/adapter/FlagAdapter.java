package com.tornerix.android.tv.ui.adapter;

import com.tornerix.android.tv.bean.Flag;
import com.tornerix.android.tv.bean.PlayResult;

/** The play lines of the screen: the current result and the line picked from it. */
public final class FlagAdapter {
    public PlayResult result;
    public Flag current;

    public void refresh() {
        current = result.getFlag();
    }
}
