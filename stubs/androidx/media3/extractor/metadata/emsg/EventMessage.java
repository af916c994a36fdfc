// Stand-in for androidx.media3.extractor.metadata.emsg.EventMessage.
package androidx.media3.extractor.metadata.emsg;

/**
 * Mutable fields, where media3's are final.
 */
public final class EventMessage {
    public String schemeIdUri;
    public String value;
    public long durationMs;
    public long id;
    public byte[] messageData;
}
