// Stand-in for media3 DefaultTrackNameProvider's helpers: joins name parts and names a format's language and role.
package format;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tornerix.android.tv.App;

import java.util.Locale;

public final class TrackFormatter {
    public final Resources resources = App.instance.getResources();

    public String join(String... items) {
        String result = "";
        for (String item : items) {
            if (TextUtils.isEmpty(item)) continue;
            result = result.isEmpty() ? item : result + ", " + item;
        }
        return result;
    }

    public String buildRole(TrackFormat format) {
        // Labels are fixed strings here, while media3 reads them from its string resources.
        String role = "";
        if ((format.roleFlags & 2) != 0) role = join(role, "备用");
        if ((format.roleFlags & 4) != 0) role = join(role, "补充");
        if ((format.roleFlags & 8) != 0) role = join(role, "解说");
        return role;
    }

    public static String buildLanguage(TrackFormat format) {
        String language = format.language;
        if (TextUtils.isEmpty(language) || "und".equals(language)) return "";
        return Locale.forLanguageTag(language).getDisplayName();
    }
}
