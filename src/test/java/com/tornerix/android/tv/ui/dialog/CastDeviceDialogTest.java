package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.media.session.q;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.bean.CastDevice;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.ui.activity.MainActivity;
import com.tornerix.android.tv.ui.activity.ScanActivity;

import config.SettingsManager;
import scan.ScanEvent;
import widget.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Sending the VOD config to a LAN peer; the peer answers on loopback port 9978, where the sweep looks. */
@RunWith(RobolectricTestRunner.class)
public class CastDeviceDialogTest {
    static final String PEER = "http://127.0.0.1:9978";
    HttpServer peer;
    final List<String> received = new CopyOnWriteArrayList<>();
    volatile int status = 200;
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        com.tornerix.android.tv.db.AppDatabase.instance = null;
        peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 9978), 0);
        peer.createContext("/device", ex -> reply(ex, 200, "{\"uuid\":\"peer-1\",\"name\":\"Peer TV\",\"type\":0}"));
        peer.createContext("/action", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            received.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + body.toString(StandardCharsets.UTF_8));
            reply(ex, status, "{}");
        });
        peer.start();
        // The sweep's prefix comes from the Wi-Fi address: loopback here, so nothing leaves this host.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) App.instance.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        peer.stop(0);
    }

    static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The config menu's cast item, as the home tab's menu dialog offers it. */
    CastDeviceDialog openFromMenu() {
        Fragment tab = main.getSupportManager().findFragmentByTag("android:switcher:0");
        AlertDialog menu = new DialogBuilder(main).setTitle("menu").create();
        menu.show();
        new MenuClickListener(new q(tab, null, menu), 1).onClick(null);
        ShadowLooper.idleMainLooper();
        assertFalse(menu.isShowing());
        for (Fragment f : main.getSupportManager().c.getAddedFragments()) if (f instanceof CastDeviceDialog) return (CastDeviceDialog) f;
        throw new AssertionError("cast dialog not shown");
    }

    static View row(CastDeviceDialog dialog, int i) {
        return ((ViewGroup) dialog.binding.third).getChildAt(i);
    }

    @Test
    public void sendsVodConfigToStoredDevice() {
        SourceConfig.find("http://127.0.0.1:1/vod.json", 0);
        SettingsManager.instance.reset();
        CastDevice device = new CastDevice();
        device.uuid = "peer-1";
        device.name = "Peer TV";
        device.ip = PEER;
        device.save();
        CastDeviceDialog dialog = openFromMenu();
        assertEquals(1, dialog.adapter.getCount());
        row(dialog, 0).performClick();
        Wait.until(() -> !dialog.t);
        assertEquals("POST /action?do=transmit&type=vod_config url=http%3A%2F%2F127.0.0.1%3A1%2Fvod.json", received.get(0));
    }

    @Test
    public void sweepScanAndClearFindThePeer() {
        CastDeviceDialog dialog = openFromMenu();
        // No stored device: after 1 s the dialog sweeps <prefix>.1-255:9978.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(() -> dialog.adapter.getCount() == 1);
        assertEquals(PEER, dialog.adapter.items.get(0).getAddress());
        assertEquals("Peer TV", CastDevice.getAll().get(0).name);
        // Clear: the list and the store empty at once, then the sweep lists the peer again.
        ((View) dialog.binding.fourth).performClick();
        assertEquals(0, dialog.adapter.getCount());
        assertEquals(0, CastDevice.getAll().size());
        Wait.until(() -> dialog.adapter.getCount() == 1);
        // A scanned QR names one device; it is probed and listed once.
        ((View) dialog.binding.fifth).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(new ScanEvent(PEER));
        Wait.until(() -> CastDevice.getAll().size() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, dialog.adapter.getCount());
        // A refused transmit keeps the dialog open and shows the error.
        status = 500;
        row(dialog, 0).performLongClick();
        Wait.until(() -> "HTTP 500".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.t);
        dialog.u0();
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void siblingDeviceLists() {
        CastDevice device = new CastDevice();
        device.name = "Peer TV";
        device.ip = PEER;
        device.save();
        DeviceListDialog list = new DeviceListDialog();
        boolean[] done = {false};
        list.callback = () -> done[0] = true;
        list.t0(main.getSupportManager(), null);
        ShadowLooper.idleMainLooper();
        assertTrue(list.started);
        assertEquals(1, list.adapter.getCount());
        // Clear restarts the sweep with the listed devices and empties list and store at once.
        ((View) list.binding.fourth).performClick();
        assertEquals(0, CastDevice.getAll().size());
        Wait.until(() -> list.adapter.getCount() == 1);
        ((ViewGroup) list.binding.third).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(done[0]);
        assertFalse(list.t);

        CastPickerDialog picker = new CastPickerDialog();
        picker.show(main);
        ShadowLooper.idleMainLooper();
        new TaskRunnable(picker, 6).run();
        Wait.until(() -> picker.adapter.getCount() == 1);
        new TaskRunnable(new tasks.CleanupTask(picker, 6), 7).run();
        assertFalse(picker.t);
    }
}
