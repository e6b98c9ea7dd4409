package com.zendador.sdk.knife.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the loader names found by the last scan, per annotation, and the app version that scan
 * belonged to, in one private preference file.
 */
public class CacheUtils implements Constants {

    /**
     * The loader names last stored for the annotation, as a copy the caller may change, or null
     * when none were ever stored for it.
     */
    public static Set<String> getSupportLoaderSet(Context context, Class<? extends Annotation> annotation) {
        Set<String> cached = preferences(context).getStringSet(loaderSetKey(annotation), null);
        return cached == null ? null : new HashSet<>(cached);
    }

    /**
     * Replaces the stored names for the annotation; a null set is stored as an empty one.
     */
    public static void updateSupportLoaderSet(Context context, Class<? extends Annotation> annotation, Set<String> loaderSet) {
        // A copy is stored: SharedPreferences must not hold a set the caller may still change.
        Set<String> copy = loaderSet == null ? new HashSet<String>() : new HashSet<>(loaderSet);
        preferences(context).edit().putStringSet(loaderSetKey(annotation), copy).apply();
    }

    /** Null until a version was stored. */
    public static String getLastVersionName(Context context) {
        return preferences(context).getString(LAST_VERSION_NAME, null);
    }

    /** -1 until a version was stored. */
    public static int getLastVersionCode(Context context) {
        return preferences(context).getInt(LAST_VERSION_CODE, -1);
    }

    public static void updateLastVersionName(Context context, String versionName) {
        preferences(context).edit().putString(LAST_VERSION_NAME, versionName).apply();
    }

    public static void updateLastVersionCode(Context context, int versionCode) {
        preferences(context).edit().putInt(LAST_VERSION_CODE, versionCode).apply();
    }

    private static String loaderSetKey(Class<? extends Annotation> annotation) {
        return KNIFE_SP_KEY_LOADER_SET + annotation.getName();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(KNIFE_SP_CACHE_NAME, Context.MODE_PRIVATE);
    }
}
