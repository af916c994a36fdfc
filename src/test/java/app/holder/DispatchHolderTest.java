package app.holder;

import static org.junit.Assert.*;

import com.github.catvod.utils.Hash;
import com.github.catvod.utils.Prefs;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

@RunWith(RobolectricTestRunner.class)
public class DispatchHolderTest {
    static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    public static String md5(byte[] bytes) throws Exception {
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
            assertEquals(0, Prefs.jarDir().listFiles().length);

            String spec = https + "/spider.jar;md5;" + md5;
            plugins.loadProvider("site", spec);
            File cached = new File(Prefs.jarDir(), Hash.md5(spec) + ".jar");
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
