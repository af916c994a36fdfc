// Stand-in for com.google.android.material.carousel.CarouselLayoutManager: n0() refreshes its keylines.
package com.google.android.material.carousel;

public class CarouselLayoutManager {
    public void n0() {
        // This stand-in lays out no carousel, so there are no keylines to refresh.
    }
}
