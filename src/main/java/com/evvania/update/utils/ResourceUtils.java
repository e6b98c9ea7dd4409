package com.evvania.update.utils;

import android.content.Context;

/**
 * Looks up resources by name, so the library needs no compile-time R class.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * The id of the string resource of that name in the app's package, or 0 when there is none
     * (getString(0) then throws Resources.NotFoundException).
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
