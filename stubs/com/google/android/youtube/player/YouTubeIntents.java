// Stand-in for the YouTube Android Player API (not served by any registry): asks the package
// manager whether the YouTube app is installed, and which version.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public final class YouTubeIntents {

    static final String PACKAGE = "com.google.android.youtube";

    public static boolean isYouTubeInstalled(Context context) {
        return getInstalledYouTubeVersionName(context) != null;
    }

    public static String getInstalledYouTubeVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(PACKAGE, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
