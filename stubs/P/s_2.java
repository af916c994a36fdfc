// Stand-in for androidx AccessibilityViewCommand (obfuscated name): perform(view).
package P;

import android.view.View;

public interface s_2 {
    boolean a(View view);
}
