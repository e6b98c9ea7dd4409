/*
 * Detects whether the installed app's version name or code differs from the pair last recorded
 * through CacheUtils. isNewVersion only compares, while updateVersion compares and also records
 * the current pair when it differs. Both report a new version when the package info cannot be
 * read.
 */
package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    public static boolean isNewVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);

        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            // Either part differing counts as new; the same name "1.0" with code 3 against a
            // stored code 2 returns true.
            return versionName.equals(CacheUtils.getLastVersionName(context)) == false
                    || versionCode == CacheUtils.getLastVersionCode(context) == false;

        }

        return true;
    }

    public static boolean updateVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);

        if (packageInfo != null) {
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            if ( versionName.equals(CacheUtils.getLastVersionName(context))
                    && versionCode == CacheUtils.getLastVersionCode(context) ) return false;

            // After recording, later calls see matching values and return false, so updateVersion
            // reports each change once.
            CacheUtils.updateLastVersionCode(context, versionCode);
            CacheUtils.updateLastVersionName(context, versionName);
            return true;

        } else {
            return true;
        }
    }

    /**
     * Any lookup failure is printed and turned into null, which callers treat as a new version.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) { e.printStackTrace();
        }
        return packageInfo;
    }

}
