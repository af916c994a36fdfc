// Stand-in for catvod's path helper: root() is the folder downloads are kept under.
package com.github.catvod.utils;

import com.tornerix.android.tv.App;

import java.io.File;

public final class FileUtil {
    public static File root() {
        File dir = App.instance.getExternalFilesDir(null);
        return dir != null ? dir : App.instance.getFilesDir();
    }
}
