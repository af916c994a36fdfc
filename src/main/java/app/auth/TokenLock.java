/*
 * A single-holder lock with a sequence number: acquire returns null while held, otherwise a
 * VstcInfo stamped with the next sequence; release frees it and advances the sequence again.
 */
package app.auth;

import app.vstc.VstcInfo;

public final class TokenLock {

    public long sequence;
    public boolean held;
    public Object token;

    public synchronized VstcInfo acquire() {
        if (held) return null;
        VstcInfo vstcInfo = new VstcInfo(++sequence, "");
        token = "";
        held = true;
        return vstcInfo;
    }

    public synchronized void release() {
        ++sequence;
        held = false;
        token = "";
    }
}
