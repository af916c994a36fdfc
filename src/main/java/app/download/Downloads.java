package app.download;


import app.holder.Hub;
import app.p2p.P2pClient;

/** The download hub: j = its P2P client, k = the m3u8 downloader. */
public final class Downloads {
    public static final Hub session = new Hub(new P2pClient(), new M3u8Downloader(), null);
}
