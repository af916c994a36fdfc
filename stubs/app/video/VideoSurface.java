// Stand-in for media3 SphericalGLSurfaceView's surface state: its surface, texture and listeners.
package app.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.render.SurfaceListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSurface {
    public Surface surface;
    public SurfaceTexture texture;
    public final CopyOnWriteArrayList<SurfaceListener> listeners = new CopyOnWriteArrayList<>();
}
