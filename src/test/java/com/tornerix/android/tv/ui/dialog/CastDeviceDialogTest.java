package com.tornerix.android.tv.ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.tornerix.android.tv.App;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.db.AppDatabase;
import com.tornerix.android.tv.ui.activity.ScanActivity;

import compat.HostActivity;
import config.SettingsManager;
import fragments.SecondTabFragment;
import settings.SettingFragment;
import settings.SystemFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Sending configs to LAN peers from the 设置 tab; two peers answer on loopback port 9978 (127.0.0.1 and .2), where the sweep looks. */
@RunWith(RobolectricTestRunner.class)
public class CastDeviceDialogTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    final List<HttpServer> peers = new ArrayList<>();
    // "<peer> <query> <form body>" of each transmit.
    final List<String> received = new CopyOnWriteArrayList<>();

    // A peer of this app: its /device card, and a transmit that needs a config url (else 400).
    HttpServer peer(String host, int port, String name) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/device", ex -> reply(ex, 200, "{\"uuid\":\"" + name + "\",\"name\":\"" + name + "\",\"type\":0}"));
        server.createContext("/action", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(body);
            String form = body.toString(StandardCharsets.UTF_8);
            received.add(name + " " + ex.getRequestURI().getQuery() + " " + form);
            reply(ex, form.startsWith("url=") && form.length() > 4 ? 200 : 400, "{}");
        });
        server.start();
        peers.add(server);
        return server;
    }

    @Before
    public void setUp() throws Exception {
        AppDatabase.instance = null;
        SettingsManager.instance.reset();
        config.SessionHolder.instance.reset();
        peer("127.0.0.1", 9978, "Peer 1");
        peer("127.0.0.2", 9978, "Peer 2");
        // The sweep's prefix comes from the Wi-Fi address: loopback here, so nothing leaves this host.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) App.instance.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        for (HttpServer server : peers) server.stop(0);
    }

    static void reply(com.sun.net.httpserver.HttpExchange ex, int code, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static <T extends Fragment> T shown(HostActivity host, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : host.getSupportManager().c.getAddedFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getName() + " not shown");
    }

    static View row(Object list, String name) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) if (((TextView) rows.getChildAt(i)).getText().toString().startsWith(name)) return rows.getChildAt(i);
        throw new AssertionError(name + " not listed");
    }

    // What the camera sees: a frame of the preview size holding a QR code of text (Y plane; chroma left grey).
    static byte[] frame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 128);
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) yuv[y * size.width + x] = code != null && x < size.height && code.get(x, y) ? 0 : (byte) 255;
        }
        return yuv;
    }

    // The scan button opens the scan screen; the camera shows a frame without a code, then the device's code.
    static void scan(HostActivity host, View button, String address) throws Exception {
        button.performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(scan.camera).invokePreviewCallback(frame(scan.camera, null));
        assertFalse(scan.isFinishing());
        shadowOf(scan.camera).invokePreviewCallback(frame(scan.camera, address));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void sendsVodConfigToTwoPeersAndScansAThird() throws Exception {
        HttpServer third = peer("127.0.0.1", 0, "Peer 3");
        SecondTabFragment tab = SettingsJobsTest.openSettings(auth.server);
        HostActivity main = tab.x();
        SettingFragment settings = page(tab);
        // No config URL: the form holds no url field, the peer refuses, the dialog stays open with the error.
        settings.binding.url.performClick();
        SettingsJobsTest.confirm("");
        SettingsJobsTest.menu(tab, "发送点播配置到设备");
        CastDeviceDialog dialog = shown(main, CastDeviceDialog.class);
        // No stored device: after 1 s the dialog sweeps <prefix>.1-255:9978 and lists both peers.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Wait.until(() -> dialog.adapter.getCount() == 2);
        row(dialog.binding.third, "Peer 1").performClick();
        Wait.until(() -> "HTTP 400".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Peer 1 do=transmit&type=vod_config ", received.get(0));
        assertTrue(dialog.t);
        // A scanned QR names a device outside the sweep; it is probed and listed.
        String address = "http://127.0.0.1:" + third.getAddress().getPort();
        scan(main, (View) dialog.binding.fifth, address);
        Wait.until(() -> dialog.adapter.getCount() == 3);
        dialog.u0();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(dialog));

        // The config URL set on the settings page goes to each peer picked.
        String url = "http://127.0.0.1:1/vod.json";
        settings.binding.url.performClick();
        SettingsJobsTest.confirm(url);
        for (String name : new String[]{"Peer 1", "Peer 2"}) {
            SettingsJobsTest.menu(tab, "发送点播配置到设备");
            CastDeviceDialog again = shown(main, CastDeviceDialog.class);
            assertEquals(3, again.adapter.getCount());
            row(again.binding.third, name).performLongClick();
            Wait.until(() -> !again.t);
            assertEquals(name + " do=transmit&type=vod_config url=" + URLEncoder.encode(url, StandardCharsets.UTF_8), received.get(received.size() - 1));
        }
    }

    static SettingFragment page(SecondTabFragment tab) {
        return SettingsJobsTest.page(tab, SettingFragment.class);
    }

    @Test
    public void deviceListAndLiveConfigPickerFromSystemPage() throws Exception {
        SecondTabFragment tab = SettingsJobsTest.openSettings(auth.server);
        HostActivity main = tab.x();
        SystemFragment system = SettingsJobsTest.page(tab, SystemFragment.class);
        // The device list: refresh sweeps and empties list and store at once; a pick tells the page and closes.
        system.devices.performClick();
        DeviceListDialog list = shown(main, DeviceListDialog.class);
        assertEquals(0, list.adapter.getCount());
        ((View) list.binding.fourth).performClick();
        Wait.until(() -> list.adapter.getCount() == 2);
        row(list.binding.third, "Peer 2").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(list.t);
        assertEquals("局域网设备（2）", system.devices.getText().toString());

        // The live config picker: with no live config the peer refuses and the picker stays with the error.
        system.sendLive.performClick();
        CastPickerDialog refused = shown(main, CastPickerDialog.class);
        row(refused.binding.third, "Peer 2").performClick();
        Wait.until(() -> "HTTP 400".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(refused.t);
        refused.u0();
        // Its refresh button sweeps afresh; a sent config closes it.
        SettingsJobsTest.menu(tab, "本地直播配置");
        java.io.File live = new java.io.File(App.instance.getCacheDir(), "live.txt");
        java.nio.file.Files.writeString(live.toPath(), "{}");
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(live)));
        Wait.until(() -> android.net.Uri.fromFile(live).toString().equals(config.SessionHolder.instance.getCurrent().getUrl()));
        system.sendLive.performClick();
        CastPickerDialog picker = shown(main, CastPickerDialog.class);
        assertEquals(2, picker.adapter.getCount());
        ((View) picker.binding.fourth).performClick();
        assertEquals(0, picker.adapter.getCount());
        Wait.until(() -> picker.adapter.getCount() == 2);
        row(picker.binding.third, "Peer 1").performClick();
        Wait.until(() -> !picker.t);
        assertEquals("Peer 1 do=transmit&type=live_config url=" + URLEncoder.encode(android.net.Uri.fromFile(live).toString(), StandardCharsets.UTF_8), received.get(1));
    }
}
