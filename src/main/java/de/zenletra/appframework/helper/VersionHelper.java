package de.zenletra.appframework.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

    /**
     * gets the current version of the app, padded to three parts (e.g. 1.0 becomes 1.0.0)
     * @param context Context
     * @return version name, or null if the package could not be found
     */
    public static String getAppVersion(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Counts the dots: "1.2" becomes "1.2.0" and "3" becomes "3.0.0". Three or more parts
            // stay unchanged.
            int count = version.replaceAll("[^.]", "").length();
            if(count == 1){
                version += ".0";
            }else if(count == 0){
                version += ".0.0";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * checks if externVersion is higher than currentVersion
     * @param externVersion version to compare with the app version
     * @return true if externVersion is higher
     */
    public static boolean isVersionHigher(Context context, String externVersion){
        // Precondition: the package must be found, since a null version is split without a check.
        String currentVersion = getAppVersion(context);
        String[] externParts = externVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        for (int i = 0; i < externParts.length && i < currentParts.length; i++) {
            // part by part as numbers: the longer number is the higher one
            int diff = externParts[i].length() != currentParts[i].length()
                    ? externParts[i].length() - currentParts[i].length() : externParts[i].compareTo(currentParts[i]);
            if (diff != 0) {
                // Example: extern "1.10.0" against current "1.9.0" returns true, because "10" is
                // longer than "9".
                return diff > 0;
            }
        }
        // When all shared parts are equal, more parts counts as higher. The current version always
        // has at least three parts, so "1.0" against "1.0.0" is false.
        return externParts.length > currentParts.length;
    }
}
