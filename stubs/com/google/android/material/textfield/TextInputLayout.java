// Stand-in for com.google.android.material.textfield.TextInputLayout: holds a text field and shows its error below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    public final TextView l; // the error line
    private boolean errorAdded;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        l = new TextView(context);
        l.setTextColor(Color.RED);
        l.setVisibility(View.GONE);
    }

    public void setError(CharSequence error) {
        if (!errorAdded) {
            addView(l);
            errorAdded = true;
        }
        l.setText(error);
        // An empty error shows here as a blank visible line; Material's layout hides it as it does
        // null.
        l.setVisibility(error == null ? View.GONE : View.VISIBLE);
    }
}
