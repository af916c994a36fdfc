package app.holder;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.github.catvod.utils.b_2;
import com.github.catvod.utils.d;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tornerix.android.tv.bean.SiteItem;
import com.tornerix.android.tv.bean.SourceConfig;
import com.tornerix.android.tv.db.AppDatabase;

import compat.HostActivity;
import config.SessionHolder;
import config.SettingsManager;
import screens.ChoiceListener;
import screens.SiteListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class DispatchHolderTest {
    /** A screen with the site and choice pickers (the pickers hand the picked entry to it). */
    public static class Screen extends HostActivity implements SiteListener, ChoiceListener {
        Object picked;

        @Override
        public void onSite(SiteItem site) {
            picked = site;
        }

        @Override
        public void onChoice(Object item) {
            picked = item;
        }
    }

    static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    static View row(Object list, int i) {
        return ((ViewGroup) list).getChildAt(i);
    }

    @Test
    public void sitePickerAndChoiceDialog() {
        AppDatabase.instance = null;
        SettingsManager.instance.reset();
        for (int i = 0; i < 12; i++) SettingsManager.instance.items.add(new SiteItem("Site " + i));
        b_2.prefs().edit().putBoolean("site_search", true).commit();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        DispatchHolder picker = new DispatchHolder(screen, 24);
        picker.showDialog();
        ShadowLooper.idleMainLooper();
        views.DownloadProgress views = (views.DownloadProgress) picker.secondary;
        assertTrue(((AlertDialog) picker.quaternary).isShowing());
        assertEquals(12, ((ViewGroup) views.third).getChildCount());
        assertEquals(View.VISIBLE, ((View) views.fifth).getVisibility());
        // Typing filters the list, case-insensitively.
        ((EditText) views.second).setText("site 1");
        assertEquals(3, ((ViewGroup) views.third).getChildCount());
        row(views.third, 2).performClick();
        assertEquals("Site 11", ((SiteItem) screen.picked).getName());
        assertFalse(((AlertDialog) picker.quaternary).isShowing());

        SourceConfig.find("http://127.0.0.1:1/a.txt", 1);
        SourceConfig.find("http://127.0.0.1:1/b.txt", 1);
        SessionHolder.instance.reset();
        DispatchHolder choice = new DispatchHolder(screen, 23);
        choice.showDialog();
        ShadowLooper.idleMainLooper();
        ViewGroup list = ((databinding.RecyclerBinding) choice.secondary).recycler;
        assertEquals(2, list.getChildCount());
        row(list, 0).performClick();
        assertSame(SessionHolder.instance.getItems().get(0), screen.picked);
        assertFalse(((AlertDialog) choice.quaternary).isShowing());
    }

    @Test
    public void sitePickerHidesSearchForFewSitesAndStaysClosedWhenEmpty() {
        SettingsManager.instance.reset();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        DispatchHolder empty = new DispatchHolder(screen, 24);
        empty.showDialog();
        assertFalse(((AlertDialog) empty.quaternary).isShowing());
        SettingsManager.instance.items.add(new SiteItem("Only"));
        DispatchHolder one = new DispatchHolder(screen, 24);
        one.showDialog();
        assertTrue(((AlertDialog) one.quaternary).isShowing());
        assertEquals(View.GONE, ((View) ((views.DownloadProgress) one.secondary).fifth).getVisibility());
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    @Test
    public void pluginJarIsDownloadedCheckedAndLoaded() throws Exception {
        // An HTTPS host on loopback whose certificate the platform trusts here.
        File store = new File(DispatchHolderTest.class.getResource("loopback.p12").toURI());
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(DispatchHolderTest.class.getResourceAsStream("loopback.p12"), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        byte[] jar = "PK\u0005\u0006 spider jar".getBytes();
        serve(server, "/spider.jar", jar);
        byte[] big = new byte[33554433];
        serve(server, "/big.jar", big);
        server.start();
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve(plain, "/spider.jar", jar);
        plain.start();
        String https = "https://127.0.0.1:" + server.getAddress().getPort();
        String md5 = md5(jar);
        try {
            DispatchHolder plugins = new DispatchHolder(0);
            Map loaded = (Map) plugins.primary;
            // Refused: plain http, a wrong MD5, a jar over 32 MiB. Nothing is kept or loaded.
            plugins.loadProvider("http", "http://127.0.0.1:" + plain.getAddress().getPort() + "/spider.jar;md5;" + md5);
            plugins.loadProvider("md5", https + "/spider.jar;md5;" + md5("other".getBytes()));
            plugins.loadProvider("big", https + "/big.jar;md5;" + md5(big));
            assertTrue(loaded.isEmpty());
            assertEquals(0, b_2.n().listFiles().length);

            String spec = https + "/spider.jar;md5;" + md5;
            plugins.loadProvider("site", spec);
            File cached = new File(b_2.n(), d.d(spec) + ".jar");
            assertTrue(cached.isFile());
            assertTrue(DispatchHolder.verifyMd5(cached, md5.toUpperCase()));
            Object loader = loaded.get("site");
            assertTrue(loader instanceof dalvik.system.DexClassLoader);
            plugins.loadProvider("site", spec);
            assertSame(loader, loaded.get("site"));
            // A verified cached jar loads without the host.
            server.stop(0);
            DispatchHolder again = new DispatchHolder(0);
            again.loadProvider("site", spec);
            assertTrue(((Map) again.primary).get("site") instanceof dalvik.system.DexClassLoader);
            assertNull(((Map) again.secondary).get("site"));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            server.stop(0);
            plain.stop(0);
        }
    }
}
