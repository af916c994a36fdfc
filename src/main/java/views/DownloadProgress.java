package views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.tornerix.android.tv.R;

/** Generic five-slot holder: a view binding (first = root) or any five related objects; kind tells the role. */
public final class DownloadProgress implements ViewBinding {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    public DownloadProgress(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.kind = kind;
    }

    /** The cast-device dialog: root, title, device list, refresh and scan buttons. */
    public static DownloadProgress inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.dialog_device, container, false);
        return new DownloadProgress(root, root.findViewById(R.id.device_title), root.findViewById(R.id.device_list), root.findViewById(R.id.device_refresh), root.findViewById(R.id.device_scan), 0);
    }

    @Override
    public View getRoot() {
        return (View) first;
    }
}
