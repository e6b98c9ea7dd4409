package com.zendador.cloud.platform.strategy.core.ui.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The strategy core's background service: while it runs it keeps the connection to the
 * remote-assistance server up, connecting again whenever the connection was lost.
 */
public class StrategyCoreService extends Service {

    /**
     * Seconds between two checks of the connection.
     */
    static final long RECONNECT_PERIOD_SECONDS = 30;

    private ScheduledExecutorService mExecutor;

    /**
     * Starts the service; starting it again while it runs changes nothing. A null context is
     * ignored.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startService(new Intent(context, StrategyCoreService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mExecutor.scheduleWithFixedDelay(StrategyCoreService::keepConnected,
                RECONNECT_PERIOD_SECONDS, RECONNECT_PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
            mExecutor = null;
        }
        super.onDestroy();
    }

    /**
     * Connects when not connected; runs on the service's worker thread, as connecting blocks.
     */
    static void keepConnected() {
        RemoteManager manager = RemoteManager.getInstance();
        if (!manager.isConnected()) {
            manager.connect();
        }
    }
}
