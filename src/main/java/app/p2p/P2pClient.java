package app.p2p;

import com.p2p.P2PClass;

import java.util.HashMap;
import java.util.Map;

/** P2P download client: the native P2P engine and its shared cache, made on first use. */
public final class P2pClient {
    public P2PClass p2p;
    public Map cache;

    public void init() {
        if (p2p == null) p2p = new P2PClass();
        if (cache == null) cache = new HashMap();
    }
}
