package com.zendador.cloud.platform.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.service.api.repository.ApiServiceBuilder;

import java.util.Locale;
import java.util.UUID;

/**
 * Entry of the SDK: holds the application, the API service builder and the log switch.
 * {@link #init(Application)} must run before the application context is asked for.
 */
public final class ZendaDorSDK {

    private static final String PREFERENCES_NAME = "zendador_sdk";
    private static final String KEY_CLIENT_ID = "client_id";

    private static volatile boolean sShowLog;

    private static final ZendaDorSDK INSTANCE = new ZendaDorSDK();

    private volatile Application mApplication;

    private volatile ApiServiceBuilder mApiServiceBuilder;

    private ZendaDorSDK() {
    }

    public static ZendaDorSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("application is null");
        }
        mApplication = application;
    }

    /**
     * @throws IllegalStateException when {@link #init(Application)} has not run
     */
    public Context getApplicationContext() {
        Application application = mApplication;
        if (application == null) {
            throw new IllegalStateException("ZendaDorSDK is not initialized");
        }
        return application.getApplicationContext();
    }

    /**
     * Null until a builder is set; users then build their own.
     */
    public ApiServiceBuilder getApiServiceBuilder() {
        return mApiServiceBuilder;
    }

    public void setApiServiceBuilder(ApiServiceBuilder apiServiceBuilder) {
        mApiServiceBuilder = apiServiceBuilder;
    }

    /**
     * Whether SDK traffic such as network requests is printed. Off by default.
     */
    public static boolean isShowLog() {
        return sShowLog;
    }

    public static void setShowLog(boolean showLog) {
        sShowLog = showLog;
    }

    public static String getClientId() {
        return getClientId(getInstance().getApplicationContext());
    }

    /**
     * A fixed id of this installation, upper-case hex: the device's ANDROID_ID, or a random id
     * when there is none. Made on the first call and kept in the SDK's preferences.
     */
    public static synchronized String getClientId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        if (TextUtils.isEmpty(clientId)) {
            clientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(clientId)) {
                clientId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            clientId = clientId.toUpperCase(Locale.US);
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}
