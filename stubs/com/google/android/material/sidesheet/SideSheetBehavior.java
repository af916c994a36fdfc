// Stand-in for com.google.android.material.sidesheet.SideSheetBehavior: h is the sheet state, w(state) sets it, x(state) records it.
package com.google.android.material.sidesheet;

import drag.DragHelper;

public class SideSheetBehavior {
    public DragHelper i;
    public int h;

    public void w(int state) {
        // No drag helper settles the sheet here, so the state is taken at once.
        x(state);
    }

    public void x(int state) {
        h = state;
    }
}
