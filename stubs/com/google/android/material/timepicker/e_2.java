// Stand-in for a material time-picker internal (obfuscated name): f() runs its pending update.
package com.google.android.material.timepicker;

public interface e_2 {
    void f();
}
