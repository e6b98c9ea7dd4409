package com.zendador.cloud.platform.sdk.core.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps {@link ActivityStackManager} in step with the activities' lifecycle. Register it on the
 * application; subclasses add their own work and call through.
 */
public class ActivityStackLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStackManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * The resumed activity is the one in front, so it goes on top.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStackManager.getInstance().removeActivity(activity);
    }
}
