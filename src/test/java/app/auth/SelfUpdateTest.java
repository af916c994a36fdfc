/*
 * Exercises the app's self-update end to end. Keys come from keytool, real APKs are built with
 * aapt and signed with jarsigner, and one is served over HTTPS on loopback and offered through the
 * device config. Robolectric's parser finds no signing certificates here, so parsesAs reads the
 * JAR signer with the JDK and registers it for the path the app will check. The tests cover a
 * download that ends in an install intent, a refusal of another signer with a retry, and
 * AuthSession.verifyApk and isUpdateRequired case by case.
 */
package app.auth;

import static com.tornerix.android.tv.Member.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tornerix.android.tv.AuthServerRule;
import com.tornerix.android.tv.Wait;
import com.tornerix.android.tv.Member;
import com.tornerix.android.tv.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// Its own sandbox (no class is in the package named), so the app's HTTP client is made after this class trusts its test certificate.
@Config(instrumentedPackages = "selfupdate.sandbox")
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest {
    @Rule
    public final AuthServerRule auth = new AuthServerRule();
    /**
     * Temporary working directory shared by the class: commands run in it, and the keystores and
     * APKs are written there.
     */
    static File dir;
    /**
     * Holds only the TLS private key and its chain, which each test's HTTPS host presents.
     */
    static KeyStore tls;
    HttpsServer https;
    /**
     * Bytes the /tv.apk handler returns. offer sets them before the app downloads, and they are
     * volatile because the server thread reads them.
     */
    static volatile byte[] served;

    /**
     * Runs a command in dir and fails with its merged output when it exits non-zero. The output is
     * read to the end before waitFor, so a full pipe cannot stall the process.
     */
    static void run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new AssertionError(String.join(" ", command) + ": " + out);
    }

    // A test certificate ("tls", for 127.0.0.1) that this JVM is told to trust; keys "app" and "other" sign APKs.
    @BeforeClass
    public static void keys() throws Exception {
        dir = Files.createTempDirectory("update").toFile();
        for (String alias : new String[]{"tls", "app", "other"}) {
            run("keytool", "-genkeypair", "-alias", alias, "-keyalg", alias.equals("tls") ? "RSA" : "EC", "-dname", "CN=" + alias, "-ext", "san=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", "keys.p12", "-storepass", "secret");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(new File(dir, "keys.p12"))) {
            keys.load(in, "secret".toCharArray());
        }
        // tls keeps the private key for the server; trust keeps only its certificate and is
        // written to a file, because the trustStore property names a file.
        tls = KeyStore.getInstance("PKCS12");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        tls.load(null, null);
        trust.load(null, null);
        tls.setKeyEntry("tls", keys.getKey("tls", "secret".toCharArray()), "secret".toCharArray(), keys.getCertificateChain("tls"));
        trust.setCertificateEntry("tls", keys.getCertificate("tls"));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "trust.p12"))) {
            trust.store(out, "secret".toCharArray());
        }
        // SSL contexts created after this point trust the server's certificate, so this must run
        // before the app's client is built.
        System.setProperty("javax.net.ssl.trustStore", new File(dir, "trust.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
    }

    @AfterClass
    public static void forgetCertificate() {
        // Cleared so that later test classes get the default trust store again.
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
    }

    /** A real APK: aapt packs the manifest, jarsigner signs it with the key named. */
    static File apk(String name, String packageName, int versionCode, String signer) throws Exception {
        // Each APK gets its own folder for its manifest, keyed by name.
        File folder = new File(dir, name);
        folder.mkdir();
        Files.writeString(new File(folder, "AndroidManifest.xml").toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"" + versionCode + "\"><application/></manifest>");
        File apk = new File(dir, name + ".apk");
        // -f overwrites an APK of the same name built by an earlier test.
        run("aapt", "package", "-f", "-M", folder + "/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath());
        // The last argument is the keystore alias that signs, "app" or "other".
        run("jarsigner", "-keystore", "keys.p12", "-storepass", "secret", apk.getPath(), signer);
        return apk;
    }

    // Robolectric's package parser reads an APK's manifest but collects no certificates in this JVM (that needs java.io
    // opened to it), so this registers, for the file verifyApk will read, what the device's parser reports: the APK's
    // own manifest and the signer of its JAR signature, read back by the JDK.
    static PackageInfo parsesAs(File apk, File target) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Flags 0 give the manifest fields, such as package name and version code, without
        // signatures.
        PackageInfo info = pm.getPackageArchiveInfo(apk.getPath(), 0);
        // Opened with verification on. An entry's code signers are only known after its bytes are
        // read to the end, which is why the read follows.
        try (JarFile jar = new JarFile(apk, true)) {
            JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
            jar.getInputStream(entry).readAllBytes();
            // The first certificate in the first signer's path is the one used as the APK's
            // signing certificate.
            Signature signer = new Signature(entry.getCodeSigners()[0].getSignerCertPath().getCertificates().get(0).getEncoded());
            info.signingInfo = new SigningInfo();
            shadowOf(info.signingInfo).setSignatures(new Signature[]{signer});
        }
        // Registered under target rather than the source APK, because the app checks the file it
        // downloaded. offer uses this to map the served APK onto cms_update.apk.
        shadowOf(pm).setPackageArchiveInfo(target.getPath(), info);
        return info;
    }

    static String sha256(File file) throws Exception {
        // Uses the app's own hex helper, so the result has the same form as the digest the app
        // compares.
        return AuthSession.toHex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath())));
    }

    // The installed app is signed with "app" and may install packages; the APK host is up (made here, in the test's
    // security setup, where the platform's TLS provider is in place).
    @Before
    public void installedAppAndApkHost() throws Exception {
        // The server presents the tls key; no trust managers are given because it does not check
        // clients.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(tls, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 picks a free port, read back through getAddress when offer builds the URL.
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/tv.apk", exchange -> {
            // The length is known in advance, so the whole APK goes out with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, served.length);
            exchange.getResponseBody().write(served);
            exchange.close();
        });
        https.start();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed app the signing info of an APK for its own package, version 202,
        // signed with "app", so verifyApk has a signer to compare updates against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signingInfo = parsesAs(apk("self", app.getPackageName(), 202, "app"), new File(dir, "self.apk")).signingInfo;
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void stopApkHost() {
        // A delay of 0 closes the server at once; the next test starts a new one on a fresh port.
        https.stop(0);
    }

    // The device config's "upgrade" for the APK served; launcher (home) → 设置 → 账号 → login → home, whose device config sync shows it.
    MainActivity offer(File apk, File target) throws Exception {
        // Serves this APK and maps the app's download target to its parsed manifest and signer.
        served = Files.readAllBytes(apk.toPath());
        parsesAs(apk, target);
        auth.server.system.put("force_login", false);
        // Version 203 is above the installed 202, and the digest and size are those of the exact
        // bytes served, so only the signer or package can differ.
        auth.server.deviceConfig.put("upgrade", new JSONObject().put("version_code", 203).put("version_name", "2.03").put("message", "修复播放问题")
                .put("apk_url", "https://127.0.0.1:" + https.getAddress().getPort() + "/tv.apk").put("apk_sha256", sha256(apk)).put("apk_size", apk.length()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, Member.home(auth.server, "ann")).setup().get();
        // Waits for the offer dialog showing the upgrade message; its positive button starts the
        // download.
        Wait.until(() -> find("修复播放问题") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    @Test
    public void updateFromDeviceConfig() throws Exception {
        // Download destination in the app's files directory; it matches the content URI checked
        // below.
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cms_update.apk");
        File good = apk("good", "com.tornerix.android.tv", 203, "app");
        MainActivity activity = offer(good, target);
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // The install intent starts asynchronously after the download, so the test polls for it.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.tornerix.android.tv.files/cms_update.apk", install.getData().toString());
        // The file on disk must match the served APK byte for byte.
        assertEquals(sha256(good), sha256(target));
        // The progress dialog is closed once the install intent has started.
        assertFalse(progress.isShowing());
    }

    @Test
    public void apkOfAnotherSignerIsRefused() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cms_update.apk");
        // Same package, version and digest as offered, but signed with "other", so only the signer
        // check can fail.
        MainActivity activity = offer(apk("foreign", "com.tornerix.android.tv", 203, "other"), target);
        Wait.until(() -> "APK signer mismatch".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(find("APK signer mismatch"));
        // A refused APK is not left at the target path, and no install is started.
        assertFalse(target.exists());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Its retry button runs a new download, which the same check refuses again.
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reset so the second wait needs a fresh toast from the retry, not the first one.
        ShadowToast.reset();
        progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(progress.isShowing());
        Wait.until(() -> "APK signer mismatch".equals(ShadowToast.getTextOfLatestToast()));
        // The retry opened a new dialog, which is showing while the old progress dialog is closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Passes only when verifyApk throws SecurityException with exactly this message; a normal
     * return fails.
     */
    static void refused(String message, File apk, UpdateInfo upgrade) throws Exception {
        try {
            AuthSession.verifyApk(RuntimeEnvironment.getApplication(), apk, upgrade);
            fail(message);
        } catch (SecurityException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void apkAndOfferChecks() throws Exception {
        File good = apk("good", "com.tornerix.android.tv", 203, "app");
        // Both this APK and the installed app are signed with "app", so this is the installed
        // signer.
        Signature app = parsesAs(good, good).signingInfo.getApkContentsSigners()[0];
        UpdateInfo upgrade = new UpdateInfo();
        upgrade.versionCode = 203;
        // Upper case and a trailing space still pass, so the digest comparison ignores case and
        // surrounding spaces.
        upgrade.sha256 = sha256(good).toUpperCase() + " ";
        upgrade.fileSize = good.length();
        // All checks pass: size, digest, version 203 and a matching signer.
        AuthSession.verifyApk(RuntimeEnvironment.getApplication(), good, upgrade);
        // The key rotated from "app" to "other": the update's certificate history holds the installed app's signer.
        File rotated = apk("rotated", "com.tornerix.android.tv", 203, "other");
        SigningInfo lineage = parsesAs(rotated, rotated).signingInfo;
        // The history lists the old "app" signer, then the new one, so the installed signer
        // appears in the update's lineage.
        shadowOf(lineage).setPastSigningCertificates(new Signature[]{app, lineage.getApkContentsSigners()[0]});
        // Accepted although signed with "other", because its certificate history holds the
        // installed signer.
        AuthSession.verifyApk(RuntimeEnvironment.getApplication(), rotated, new UpdateInfo());

        // Each following case sets the previous field to zero or empty first, so exactly one check
        // can fail: presence, size, digest, version, package.
        refused("Missing APK", new File(dir, "none.apk"), upgrade);
        upgrade.fileSize = good.length() + 1;
        refused("APK size mismatch", good, upgrade);
        upgrade.fileSize = 0;
        // First a well-formed digest of a different file, then a malformed one; both are refused.
        upgrade.sha256 = sha256(new File(dir, "keys.p12"));
        refused("APK digest mismatch", good, upgrade);
        upgrade.sha256 = "abc";
        refused("APK digest mismatch", good, upgrade);
        upgrade.sha256 = "";
        upgrade.versionCode = 204;
        // The offered version must equal the APK's 203, so 204 is refused.
        refused("APK version mismatch", good, upgrade);
        upgrade.versionCode = 0;
        // Even with no offered version, an APK at 202 is refused because it is not newer than the
        // installed 202.
        File old = apk("old", "com.tornerix.android.tv", 202, "app");
        // Registered under its own path, because verifyApk reads the file it is given.
        parsesAs(old, old);
        refused("APK version mismatch", old, upgrade);
        // Right signer and version, but another package name.
        File other = apk("otherapp", "com.tornerix.other", 203, "app");
        parsesAs(other, other);
        refused("APK package mismatch", other, upgrade);

        // The offer itself: https only (a plain http APK is never offered, on loopback too), and only a newer version.
        upgrade.available = true;
        upgrade.downloadUrl = "https://127.0.0.1:8443/tv.apk";
        upgrade.versionCode = 203;
        // An available offer with an https URL and version code 203, above the installed 202, is
        // required.
        assertTrue(AuthSession.isUpdateRequired(upgrade));
        upgrade.downloadUrl = "http://127.0.0.1:8443/tv.apk";
        assertFalse(AuthSession.isUpdateRequired(upgrade));
        upgrade.downloadUrl = "https://127.0.0.1:8443/tv.apk";
        upgrade.versionCode = 202;
        assertFalse(AuthSession.isUpdateRequired(upgrade));
        // With no version code the version name decides: "2.02.1" counts as newer and "2.02" does
        // not.
        upgrade.versionCode = 0;
        upgrade.versionName = "2.02.1";
        assertTrue(AuthSession.isUpdateRequired(upgrade));
        upgrade.versionName = "2.02";
        assertFalse(AuthSession.isUpdateRequired(upgrade));
    }
}
