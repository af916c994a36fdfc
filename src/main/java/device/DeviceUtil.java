package device;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.auth.AuthSession;

/** The user-center link of the login screen: shown as a QR code and opened in a browser. */
public final class DeviceUtil {

    public static String getQrContent() {
        return AuthSession.sanitizeUrl(AuthSession.getCurrentDevice().getSystem().officialWebsiteUrl);
    }

    public static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getQrContent())));
    }
}
