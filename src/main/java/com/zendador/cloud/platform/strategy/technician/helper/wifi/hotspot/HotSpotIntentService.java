package com.zendador.cloud.platform.strategy.technician.helper.wifi.hotspot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApState;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.listener.WifiApStateListener;

/**
 * Switches the portable hotspot on in the background once HotSpotActivity holds the location
 * permission. The launch intent may name the network ("ssid", "preSharedKey"); without a name the
 * system's saved hotspot configuration is used.
 */
public class HotSpotIntentService extends IntentService {

    private static final String TAG = "HotSpotIntentService";
    private static final String EXTRA_SSID = "ssid";
    private static final String EXTRA_PRE_SHARED_KEY = "preSharedKey";

    public HotSpotIntentService() {
        super(TAG);
    }

    /**
     * Starts the service with the extras of source, which may be null.
     */
    public static void start(Context context, Intent source) {
        Intent intent = new Intent(context, HotSpotIntentService.class);
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The application context outlives this service, so the manager's state receiver stays
        // valid after onHandleIntent returns.
        HotSpotManager manager = new HotSpotManager(getApplicationContext());
        WifiApStateListener listener = new WifiApStateListener() {
            @Override
            public void onWifiApStateChanged(WifiApState state) {
                Log.i(TAG, "hotspot state: " + state);
            }

            @Override
            public void onWifiError(Throwable throwable) {
                Log.e(TAG, "hotspot error", throwable);
            }
        };

        String ssid = intent == null ? null : intent.getStringExtra(EXTRA_SSID);
        String preSharedKey = intent == null ? null : intent.getStringExtra(EXTRA_PRE_SHARED_KEY);
        if (ssid == null) {
            WifiConfiguration saved = manager.getDefaultHotSpotConfiguration();
            ssid = saved.SSID;
            preSharedKey = saved.preSharedKey;
        } else {
            manager.setWifiApConfiguration(ssid, preSharedKey, listener);
        }
        manager.turnOnWifiHotSpot(ssid, preSharedKey, listener);
    }
}
