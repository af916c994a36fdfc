/*
 * Shows a list of cast devices and sends a transmit request to the device the user picks. initView
 * fills the list from stored CastDevice rows and registers for EventBus scan events. Each scanned
 * address is passed on together with this dialog as its DeviceListener, and found devices come
 * back through onFound. A short or long tap posts requestBody to the device's address with
 * transmitType in the query, with a progress indicator shown first.
 */
package com.tornerix.android.tv.ui.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;
import com.tornerix.android.tv.ui.adapter.OnDeviceClickListener;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callbacks.DeviceListener;
import compat.HostActivity;
import app.ui.DispatchHandler;
import net.HttpClientHolder;
import scan.ScanEvent;
import app.login.listener.DispatchRunnable;
import sheets.SheetFragment;
import tasks.CleanupTask;
import androidx.viewbinding.ViewBinding;
import views.DownloadProgress;

public class CastDeviceDialog extends BaseDialog implements DeviceListener, OnDeviceClickListener {

    /**
     * Neither requestBody nor transmitType is assigned in this class, so callers set them before
     * any tap; String.concat throws NullPointerException if transmitType is null.
     */
    public RequestBody requestBody;
    public DeviceAdapter adapter;
    public String transmitType;
    /**
     * Built once per dialog and reused by both tap handlers.
     */
    public final OkHttpClient httpClient = HttpClientHolder.client(60000);
    public DownloadProgress binding;

    @Override
    public final void T() {
        super.T();
        // Pairs with the register call in initView, so scan events stop reaching this dialog once
        // super.T() has run.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onFound(List list) {
        // Empty results are ignored, so the adapter is only changed when something was found.
        if (list.size() > 0) {
            adapter.addAll(list);
        }
    }

    @Override
    public final boolean onLongClick(CastDevice item) {
        DispatchHandler.showProgress(C());
        // The request is the same as in onItemClick. The URL is the device address, then
        // "/action?do=transmit&type=", then transmitType; for example, address A and type T give
        // A/action?do=transmit&type=T.
        HttpClientHolder.post(httpClient, item.getAddress().concat("/action?do=transmit&type=").concat(transmitType), requestBody).enqueue(new CleanupTask(this, 6));
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanEvent(ScanEvent event) {
        App.execute(new DispatchRunnable(new Hub((DeviceListener) this), event.address, 15));
    }

    @Override
    public final void onItemClick(CastDevice item) {
        DispatchHandler.showProgress(C());
        HttpClientHolder.post(httpClient, item.getAddress().concat("/action?do=transmit&type=").concat(transmitType), requestBody).enqueue(new CleanupTask(this, 6));
    }

    @Override
    public final ViewBinding getBinding(LayoutInflater inflater, ViewGroup container) {
        // The result is kept in binding because initEvent and initView read its views, so this
        // must run before either of them.
        return binding = DownloadProgress.inflate(inflater, container);
    }

    @Override
    public final void initEvent() {
        ((ImageView) binding.fifth).setOnClickListener(new ActionClickListener(this, 0));
        ((ImageView) binding.fourth).setOnClickListener(new ActionClickListener(this, 1));
    }

    @Override
    public final void initView() {
        EventBus.getDefault().register(this);
        ((RecyclerView) binding.third).setHasFixedSize(true);
        ((RecyclerView) binding.third).setAdapter(adapter = new DeviceAdapter(this));
        adapter.addAll(CastDevice.getAll());

        // When no device was stored, TaskRunnable type 9 is posted with delay argument 1000; it
        // clears the on-screen list and the stored devices.
        if (adapter.getCount() == 0) App.post(new TaskRunnable(this, 9), 1000);
    }

    public final void show(HostActivity activity) {
        // Returns without calling t0 while any SheetFragment is already added to the activity's
        // manager.
        if (activity.getSupportManager().c.getAddedFragments().stream().anyMatch(fragment -> fragment instanceof SheetFragment)) return;
        t0(activity.getSupportManager(), null);
    }

}
