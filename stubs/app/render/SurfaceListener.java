// Stand-in for a media3 video surface listener: the renderer that draws on the surface.
package app.render;

import android.media.MediaPlayer;

public class SurfaceListener {
    public MediaPlayer renderer;
}
