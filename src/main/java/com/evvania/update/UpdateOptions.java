package com.evvania.update;

import android.content.Context;

/**
 * Describes one updatable item: where to ask for its newest version, how to compare it with the
 * installed one and where to keep the downloaded package.
 */
public abstract class UpdateOptions {

    /**
     * Bits of the action mask that UpdateManager keeps per item and version.
     */
    public static final int ACTION_CANCEL = 1;

    public static final int ACTION_SKIP = 1 << 1;

    private final Context context;

    public UpdateOptions(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Unique key of the item, also the key of its stored user actions.
     */
    public abstract String getOptionKey();

    /**
     * URL the check request is posted to.
     */
    public abstract String getCheckUrl();

    /**
     * Body of the check request, form-encoded ("a=1&amp;b=2").
     */
    public abstract String getPostParams();

    /**
     * Name of the downloaded file; null to take the last segment of the download URL.
     */
    public abstract String getFileName();

    public abstract String getFileDirectory();

    /**
     * Whether the remote version is newer than the installed one.
     */
    public abstract boolean isNeedUpdate(int versionCode, String versionName);

    public abstract int getLocalVersionCode();

    public abstract String getLocalVersionName();

    /**
     * Whether an offered version is to be passed over, given what the user did when it was
     * offered before: by default only a version the user chose to skip is.
     */
    public boolean shouldSkipUpdate(int actionMask) {
        return (actionMask & ACTION_SKIP) != 0;
    }
}
