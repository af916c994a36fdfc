package app.download;

import android.support.v4.media.session.q;

import app.p2p.P2pClient;

/** The app-wide P2P client (in l) that download sessions share. */
public final class P2pHolder {
    public static final q holder = new q(null, null, new P2pClient());
}
