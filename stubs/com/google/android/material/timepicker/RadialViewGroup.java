// Stand-in for com.google.android.material.timepicker.RadialViewGroup: updateLayoutParams() runs its pending layout update (posted by updateLayoutParametersAsync).
package com.google.android.material.timepicker;

public abstract class RadialViewGroup {
    public abstract void updateLayoutParams();
}
