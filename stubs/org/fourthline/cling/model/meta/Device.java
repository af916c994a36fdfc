// Stand-in for cling's Device: a UPnP device's friendly name and services.
package org.fourthline.cling.model.meta;

public class Device {
    public final String name;
    private final Service<?, ?>[] services;

    public Device(String name, Service<?, ?>... services) {
        this.name = name;
        this.services = services;
    }

    public Service<?, ?> findService(String type) {
        for (Service<?, ?> service : services) if (service.type.equals(type)) return service;
        return null;
    }
}
