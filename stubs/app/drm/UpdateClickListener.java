// Stand-in for media3 ExoMediaDrm.ProvisionRequest: the provisioning request payload.
package app.drm;

public class UpdateClickListener {
}
