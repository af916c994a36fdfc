// Stand-in for com.google.android.material.carousel.CarouselLayoutManager: n0() re-lays out its list.
package com.google.android.material.carousel;

import android.view.View;

public class CarouselLayoutManager {
    public View list;

    public void n0() {
        if (list != null) list.requestLayout();
    }
}
