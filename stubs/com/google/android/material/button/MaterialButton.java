// Stand-in for com.google.android.material.button.MaterialButton: a plain button.
package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Material's class extends AppCompatButton; this extends Button.
 */
public class MaterialButton extends Button {
    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
