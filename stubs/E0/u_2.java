// Stand-in for media3 DisplayHelper.Listener (obfuscated name): receives the default display.
package E0;

import android.view.Display;

public interface u_2 {
    void m(Display display);
}
