/*
 * Click handler for a DeviceListDialog. Action 0 opens ScanActivity, and any other action empties
 * the device list after reporting it when the owner has started.
 */
package com.tornerix.android.tv.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.holder.Hub;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.ui.activity.ScanActivity;
import com.tornerix.android.tv.ui.adapter.DeviceAdapter;

import java.util.ArrayList;

import callbacks.DeviceListener;
import discovery.Finder;
import app.login.listener.DispatchRunnable;

public final class ScanOrClearClickListener implements View.OnClickListener {
    public final int action;
    public final DeviceListDialog owner;

    public ScanOrClearClickListener(DeviceListDialog owner, int action) {
        this.action = action;this.owner=owner;
    }

    @Override
    public final void onClick(View view) {switch(action){case 0:{
                final Activity activity = owner.x();activity.startActivity(new Intent(activity, ScanActivity.class));
                break;
            }default:{
                // Only when owner.started is set does the adapter snapshot go out with the owner
                // as its DeviceListener. The snapshot is taken before the list is cleared.
                if(owner.started){
                    final Hub hub = new Hub((DeviceListener) owner);
                    final ArrayList list = owner.adapter.snapshot();
                    App.execute(new DispatchRunnable(hub,list,16));}
                // Next Finder.start runs with null, then the in-memory items and every stored
                // CastDevice are removed before the adapter refreshes. This is the same sequence
                // TaskRunnable cases 6 and 9 run.
                Finder.start(null);
                final DeviceAdapter adapter = owner.adapter;
                adapter.items.clear();
                CastDevice.deleteAll();
                adapter.refresh();
                break;
            }}
    }
}
