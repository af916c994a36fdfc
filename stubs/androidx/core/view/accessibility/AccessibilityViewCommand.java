// Stand-in for androidx.core.view.accessibility.AccessibilityViewCommand: perform(view) runs the accessibility action on the view.
package androidx.core.view.accessibility;

import android.view.View;

public interface AccessibilityViewCommand {
    boolean perform(View view);
}
