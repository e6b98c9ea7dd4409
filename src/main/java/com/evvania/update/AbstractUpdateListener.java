package com.evvania.update;

import android.content.Context;

/**
 * Receives the steps of one update check from {@link UpdateManager} on the main thread: onStart,
 * onFinish when the server has answered, then onShowNoUpdateUI, onShowUpdateUI or onError. After
 * onShowUpdateUI the listener answers with informUpdate, informCancel or informSkip; informUpdate
 * downloads the package and reports progress through onShowUpdateProgressUI, ending at 100.
 */
public abstract class AbstractUpdateListener {

    private UpdateOptions options;

    void bind(UpdateOptions options) {
        this.options = options;
    }

    /**
     * The context of the options being checked, null before a check.
     */
    public Context getContext() {
        return options != null ? options.getContext() : null;
    }

    public abstract void onStart();

    public abstract void onFinish();

    public abstract void onShowNoUpdateUI();

    public abstract void onShowUpdateUI(UpdateInfo updateInfo);

    /**
     * @param progress 0 to 100
     */
    public abstract void onShowUpdateProgressUI(UpdateInfo updateInfo, UpdateOptions options, int progress);

    public abstract void onError(Throwable t);

    /**
     * Called when the user refuses a forced update.
     */
    public abstract void exitApp();

    /**
     * Downloads the package of the offered version.
     */
    protected void informUpdate(UpdateInfo updateInfo) {
        UpdateManager.getInstance().download(updateInfo, options, this);
    }

    /**
     * Remembers that the user put the version off; it is offered again on the next check.
     */
    protected void informCancel(UpdateInfo updateInfo) {
        UpdateManager.getInstance().recordAction(options, updateInfo, UpdateOptions.ACTION_CANCEL);
    }

    /**
     * Remembers that the user skipped the version; later checks pass over it unless the options
     * say otherwise.
     */
    protected void informSkip(UpdateInfo updateInfo) {
        UpdateManager.getInstance().recordAction(options, updateInfo, UpdateOptions.ACTION_SKIP);
    }
}
