package settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.dialog.Callback;
import com.tornerix.android.tv.ui.dialog.CastPickerDialog;
import com.tornerix.android.tv.ui.dialog.DeviceListDialog;
import com.tornerix.android.tv.ui.dialog.TaskRunnable;

import config.SessionHolder;
import okhttp3.FormBody;

/** The system settings page: restart (TaskRunnable 16), the LAN device list (DeviceListDialog, told back here) and sending the live config to a device (CastPickerDialog). */
public final class SystemFragment extends Fragment implements Callback {
    public TextView restart;
    public TextView devices;
    public TextView sendLive;

    /** A device was picked from the list: the row counts the known devices. */
    @Override
    public void onDone() {
        devices.setText("局域网设备（" + CastDevice.getAll().size() + "）");
    }

    void showDevices() {
        DeviceListDialog dialog = new DeviceListDialog();
        dialog.callback = this;
        dialog.t0(x().getSupportManager(), null);
    }

    /** As the config menu sends the VOD config: type live_config, with url when a live config is set. */
    void showSendLive() {
        CastPickerDialog dialog = new CastPickerDialog();
        dialog.transmitType = "live_config";
        FormBody.Builder builder = new FormBody.Builder();
        String url = SessionHolder.instance.getCurrent().getUrl();
        if (url != null && !url.isEmpty()) builder.add("url", url);
        dialog.requestBody = builder.build();
        dialog.show(x());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restart = new TextView(inflater.getContext());
        restart.setText("重启应用");
        restart.setOnClickListener(view -> new TaskRunnable(this, 16).run());
        devices = new TextView(inflater.getContext());
        devices.setText("局域网设备");
        devices.setOnClickListener(view -> showDevices());
        sendLive = new TextView(inflater.getContext());
        sendLive.setText("发送直播配置到设备");
        sendLive.setOnClickListener(view -> showSendLive());
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        for (TextView row : new TextView[]{restart, devices, sendLive}) {
            row.setFocusable(true);
            page.addView(row);
        }
        return page;
    }
}
