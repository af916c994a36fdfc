package clock;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import callbacks.TickListener;
import views.DownloadProgress;

/** Clock text: state holds the format, listener, shared date and the TextViews TaskRunnable 20 writes the time into. */
public final class Ticker {
    public final DownloadProgress state;

    public Ticker(String pattern, TickListener listener, List<TextView> views) {
        state = new DownloadProgress(new SimpleDateFormat(pattern, Locale.getDefault()), listener, new Date(), views, null, 20);
    }
}
