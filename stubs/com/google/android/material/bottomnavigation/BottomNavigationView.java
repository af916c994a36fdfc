// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView: the bottom bar of menu items.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import Y3.k_2;

public class BottomNavigationView extends k_2 {
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
