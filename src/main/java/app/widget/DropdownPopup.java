package app.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

/** A suggestions drop-down under a view; width is applied when shown. */
public class DropdownPopup extends ListPopupWindow {
    public int width;

    public DropdownPopup(Context context) {
        super(context);
    }

    @Override
    public void show() {
        setWidth(width);
        super.show();
    }
}
