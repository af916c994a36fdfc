package app.util;

import app.holder.DispatchHolder;

import java.io.File;

// One file download: source URL, target file and the listener that gets progress and the result.
public final class DownloadRequest {
    public final String url;
    public final File dest;
    public final DispatchHolder callback;
    public boolean overwrite;
    public long maxBytes = Long.MAX_VALUE;

    public DownloadRequest(String url, File dest, DispatchHolder callback) {
        this.url = url;
        this.dest = dest;
        this.callback = callback;
    }
}
