// Stand-in for cling's RenderingControl SetVolume action: the new volume (0-100) of the Master channel.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UnsignedIntegerTwoBytes;

public class SetVolume extends ActionCallback {
    public SetVolume(Service<?, ?> service, long newVolume) {
        super(service, "SetVolume");
        arguments.put("InstanceID", "0");
        arguments.put("Channel", "Master");
        arguments.put("DesiredVolume", new UnsignedIntegerTwoBytes(newVolume));
    }
}
