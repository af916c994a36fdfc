package app.download;


import app.holder.Hub;
import app.p2p.P2pClient;

/** The app-wide P2P client (in l) that download sessions share. */
public final class P2pHolder {
    public static final Hub holder = new Hub(null, null, new P2pClient());
}
