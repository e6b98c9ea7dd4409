package com.zendador.cloud.platform.strategy.core.framework.msg.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteActivity;

/**
 * Keeps {@link RemoteActivityStacksManager} in step with the lifecycle of the remote activities:
 * a created or resumed one goes on top, a destroyed one leaves. Other activities are ignored.
 */
public class RemoteActivityStackLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseRemoteActivity) {
            RemoteActivityStacksManager.getInstance().addActivity((BaseRemoteActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseRemoteActivity) {
            RemoteActivityStacksManager.getInstance().addActivity((BaseRemoteActivity) activity);
        }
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
        if (activity instanceof BaseRemoteActivity) {
            RemoteActivityStacksManager.getInstance().removeActivity((BaseRemoteActivity) activity);
        }
    }
}
