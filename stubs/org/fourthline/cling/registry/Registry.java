// Stand-in for cling's Registry: the UPnP devices this device's stack knows, its own local devices included.
package org.fourthline.cling.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;

public final class Registry {
    public static final Registry instance = new Registry();
    private final List<Device> devices = new CopyOnWriteArrayList<>();

    public List<Device> getDevices() {
        return devices;
    }

    public void addDevice(Device device) {
        devices.add(device);
    }

    public void removeDevice(Device device) {
        devices.remove(device);
    }
}
