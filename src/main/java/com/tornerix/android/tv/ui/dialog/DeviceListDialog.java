/*
 * Bottom sheet listing devices to pick from. initView registers on the EventBus, fills the adapter
 * with stored devices and starts Finder with this dialog as listener. Finder's results and probed
 * ScanEvent addresses both reach onFound. The two header buttons are ScanOrClearClickListener
 * kinds 0 and 1. A click or long press posts TaskRunnable 0, and T unregisters from the bus.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;
import com.tornerix.android.tv.ui.adapter.OnDeviceClickListener;

import java.util.List;

import app.login.listener.DispatchRunnable;
import callbacks.DeviceListener;
import discovery.Finder;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import scan.ScanEvent;
import views.DownloadProgress;

/** Device picker: lists stored, found and scanned devices; picking one tells callback (TaskRunnable 0) and closes. */
public final class DeviceListDialog extends BaseDialog implements DeviceListener, OnDeviceClickListener {
    public Callback callback;
    public DeviceAdapter adapter;
    public DownloadProgress binding;
    /**
     * Set once Finder has been started in initView.
     */
    public boolean started;

    @Override
    public ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        return binding = DownloadProgress.inflate(inflater, container);
    }

    @Override
    public void T() {
        // Undoes the register in initView so no ScanEvent reaches the closed sheet.
        EventBus.getDefault().unregister(this);
    }

    /** A scanned device is probed (DispatchRunnable 15) and listed when it answers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent event) {
        App.execute(new DispatchRunnable(new Hub((DeviceListener) this), event.address, 15));
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        ((RecyclerView) binding.third).setAdapter(adapter = new DeviceAdapter(this));
        adapter.addAll(CastDevice.getAll());
        Finder.start(this);
        started = true;
    }

    @Override
    public void initEvent() {
        ((ImageView) binding.fifth).setOnClickListener(new ScanOrClearClickListener(this, 0));
        ((ImageView) binding.fourth).setOnClickListener(new ScanOrClearClickListener(this, 1));
    }

    @Override
    public void onFound(List list) {
        // Found devices are appended; an empty result changes nothing.
        if (list.size() > 0) adapter.addAll(list);
    }

    @Override
    public void onItemClick(CastDevice item) {
        // TaskRunnable 0 is given only the dialog, not the clicked item.
        App.post(new TaskRunnable(this, 0));
    }

    @Override
    public boolean onLongClick(CastDevice item) {
        // A long press leads to the same TaskRunnable 0 as a click.
        onItemClick(item);
        return true;
    }
}
