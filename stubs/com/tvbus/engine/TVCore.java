// Stand-in for the TVBus P2P engine (native): keeps the channel it plays until stopped.
package com.tvbus.engine;

public final class TVCore {
    public volatile String url;
    public volatile boolean running = true;

    public void play(String url) {
        this.url = url;
    }

    public synchronized void stop() {
        running = false;
        notifyAll();
    }

    /** The engine thread body: runs until stopped. */
    public static void a(TVCore core) {
        synchronized (core) {
            while (core.running) {
                try {
                    core.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
