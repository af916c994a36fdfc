package callbacks;

import java.util.List;

/** Told the devices a LAN probe found. */
public interface DeviceListener {
    void onFound(List list);
}
