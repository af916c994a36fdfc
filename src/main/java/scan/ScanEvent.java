package scan;

/** Posted on the bus when a device QR code was scanned; address is the device's base URL. */
public final class ScanEvent {
    public final String address;

    public ScanEvent(String address) {
        this.address = address;
    }
}
