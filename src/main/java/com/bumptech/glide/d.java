package com.bumptech.glide;

import android.view.View;

import com.github.catvod.utils.b_2;

/** Small helpers the minified build merged under this name: view lookup, argument check, long-press speed. */
public final class d {

    public static View z(View root, int id) {
        return root.findViewById(id);
    }

    public static void e(String message, boolean valid) {
        if (!valid) throw new IllegalArgumentException(message);
    }

    // The speed used while a key is held down (setting "speed").
    public static float F() {
        return b_2.getFloat("speed", 3.0f);
    }
}
