package com.evvania.update;

/**
 * What the update server says about the newest version of one updatable item.
 */
public abstract class UpdateInfo {

    public abstract int getVersionCode();

    public abstract String getVersionName();

    /**
     * Where the package is downloaded from: a full URL, or a path resolved against the check URL.
     * Null or empty when the server offers nothing to download.
     */
    public abstract String getDownloadUrl();

    /**
     * Text shown to the user about the new version.
     */
    public abstract String getUpdateTips();

    /**
     * A forced update is offered even when the user skipped its version before.
     */
    public abstract boolean isForceUpdate();
}
