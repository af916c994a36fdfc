package app.download;

import android.support.v4.media.session.q;

import app.p2p.P2pClient;

/** The download hub: j = its P2P client, k = the m3u8 downloader. */
public final class Downloads {
    public static final q session = new q(new P2pClient(), new M3u8Downloader(), null);
}
