/*
 * Lists cast devices and sends the caller's requestBody to the one picked, over HTTP. Stored
 * devices fill the list at once; if there are none, a sweep (TaskRunnable 6) is posted one second
 * later. Devices found by a sweep, or by probing the address of a ScanEvent with DispatchRunnable
 * 15, arrive at onFound. transmitType and requestBody are not set here and must be filled in
 * before a device is picked. initView registers the dialog on the EventBus and T unregisters it.
 */
package com.tornerix.android.tv.ui.dialog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.activity.ScanActivity;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;
import com.tornerix.android.tv.ui.adapter.OnDeviceClickListener;

import java.util.List;

import app.login.listener.DispatchRunnable;
import callbacks.DeviceListener;
import compat.HostActivity;
import net.HttpClientHolder;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import scan.ScanEvent;
import sheets.SheetFragment;
import tasks.CleanupTask;
import views.DownloadProgress;

/**
 * The cast device list opened from another screen; it works as CastDeviceDialog does, without the loading dialog:
 * TaskRunnable 6 sweeps afresh (with no stored device, and from the refresh button), 7 closes it once sent.
 */
public final class CastPickerDialog extends BaseDialog implements DeviceListener, OnDeviceClickListener {
    public RequestBody requestBody;
    public DeviceAdapter adapter;
    public String transmitType;
    public final OkHttpClient httpClient = HttpClientHolder.client(60000);
    public DownloadProgress binding;

    @Override
    public void T() {
        super.T();
        // Pairs with the register in initView; without it the bus would keep delivering ScanEvents
        // to a closed sheet.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFound(List list) {
        // An empty result leaves the adapter untouched.
        if (list.size() > 0) adapter.addAll(list);
    }

    @Override
    public boolean onLongClick(CastDevice item) {
        // A long press does the same as a plain click.
        onItemClick(item);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent event) {
        // A scanned address is probed first (DispatchRunnable 15), and the device is listed
        // through onFound only if it answers.
        App.execute(new DispatchRunnable(new Hub((DeviceListener) this), event.address, 15));
    }

    @Override
    public void onItemClick(CastDevice item) {
        // The URL is the device address followed by the transmit path, e.g. address A and type T
        // give "A/action?do=transmit&type=T". CleanupTask kind 7 handles the reply.
        HttpClientHolder.post(httpClient, item.getAddress().concat("/action?do=transmit&type=").concat(transmitType), requestBody).enqueue(new CleanupTask(this, 7));
    }

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        return binding = DownloadProgress.inflate(inflater, container);
    }

    @Override
    public void initEvent() {
        ((ImageView) binding.fifth).setOnClickListener(view -> x().startActivity(new Intent(x(), ScanActivity.class)));
        ((ImageView) binding.fourth).setOnClickListener(view -> new TaskRunnable(this, 6).run());
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ((RecyclerView) binding.third).setAdapter(adapter = new DeviceAdapter(this));
        adapter.addAll(CastDevice.getAll());
        // The delayed sweep runs only when no stored device exists, and one second after the list
        // is set up.
        if (adapter.getCount() == 0) App.post(new TaskRunnable(this, 6), 1000);
    }

    /** Does nothing while any SheetFragment is showing. */
    public void show(HostActivity activity) {
        // Checks every added fragment, so no second sheet (including another copy of this one) is
        // stacked over a showing one.
        if (activity.getSupportManager().c.getAddedFragments().stream().anyMatch(fragment -> fragment instanceof SheetFragment)) return;
        t0(activity.getSupportManager(), null);
    }
}
