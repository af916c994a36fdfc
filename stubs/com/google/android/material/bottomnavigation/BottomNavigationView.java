// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView: the bottom bar of menu items.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationBarView;

public class BottomNavigationView extends NavigationBarView {
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
