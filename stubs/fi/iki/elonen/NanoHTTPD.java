// Stand-in for NanoHTTPD (not served): a local HTTP server; stop() closes its socket.
package fi.iki.elonen;

import java.io.IOException;
import java.net.ServerSocket;

public class NanoHTTPD {
    public ServerSocket socket;

    public void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
