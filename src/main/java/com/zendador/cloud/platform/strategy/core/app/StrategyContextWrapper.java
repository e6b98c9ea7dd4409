/*
 * Wraps a Context chosen at creation: the current activity if there is one, else the SDK's
 * application context. getApplicationContext resolves a missing context by reflection and stores
 * the result.
 */
package com.zendador.cloud.platform.strategy.core.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zendador.cloud.platform.sdk.core.manager.ActivityStackManager;
import com.zendador.cloud.platform.strategy.core.sdk.StrategyCoreSDK;

public final class StrategyContextWrapper {

    Context mContext;

    private StrategyContextWrapper(Context context) {
        this.mContext = context;
    }


    /**
     * obtain prefers the current activity from ActivityStackManager. If that is null it falls back
     * to StrategyCoreSDK's application context, and an exception there is only printed, leaving
     * the wrapped context null, which getContext then returns.
     */
    public static final StrategyContextWrapper obtain() {
        Context context = ActivityStackManager.getInstance().getCurrentActivity();
        if(context == null) {
            try {
                context = StrategyCoreSDK.getApplicationContext();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return new StrategyContextWrapper(context);
    }


    @Nullable
    public Context getContext() {
        return mContext;
    }

    @SuppressLint("PrivateApi")
    public Context getApplicationContext() {
        // Only a null context is resolved here. A stored context yields its application context. Two
        // reflective lookups are tried in turn, and the first result is cached in mContext.
        if(mContext == null) {
            try {
                Object currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                mContext = (Context) currentApplication;
                return mContext;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                // 反射 ActivityThread 失败时改用 AppGlobals
                try {
                    Object currentApplication = Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
                    mContext = (Context) currentApplication;
                    return mContext;
                } catch (Exception e1) {

                }
            }
        }
        // A context found by reflection is already the Application and is returned directly above.
        // Otherwise this reaches the stored context's application context, or null if none was
        // found.
        return mContext == null ? null : mContext.getApplicationContext();
    }
}
