// Stand-in for com.google.android.material.navigation.NavigationBarView: one button per menu item, under the item's id; a click goes through the menu callback and selects the item unless the callback handled it.
package com.google.android.material.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.shim.Task;

public class NavigationBarView extends LinearLayout {
    public OnItemSelectedListener selectedListener;
    public int selectedItemId;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void inflateMenu(int resId) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(resId, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView button = new TextView(getContext());
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setFocusable(true);
            button.setOnClickListener(view -> {
                if (!new Task((Object) this).onMenuItemSelected(null, item)) selectedItemId = item.getItemId();
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (menu.size() > 0) selectedItemId = menu.getItem(0).getItemId();
    }

    // The screen that owns the bar.
    public interface OnItemSelectedListener {
    }
}
