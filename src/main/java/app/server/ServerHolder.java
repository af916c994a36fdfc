package app.server;

import fi.iki.elonen.NanoHTTPD;

/** The app's local HTTP server and the address it serves on; tag is its delayed stop task, due at deadline (System.nanoTime() in ms). */
public class ServerHolder {
    public Runnable tag;
    public long deadline;
    public boolean running;
    public String address = "";
    public NanoHTTPD server;

    /** Called once the server has stopped. */
    public void release() {
        tag = null;
    }
}
