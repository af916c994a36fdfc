// Stand-in for media3 ExoMediaDrm.KeyRequest: the key request payload.
package app.drm;

public class ActionListener {
}
