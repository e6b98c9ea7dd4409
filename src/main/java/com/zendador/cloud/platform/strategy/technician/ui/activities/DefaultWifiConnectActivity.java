/*
 * Shows the Wi-Fi connection screen under the app$wifi_connect route. It creates one
 * DefaultWifiConnectFragment on first request and returns that same instance on every later call.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultWifiConnectFragment;

@RouterName("app$wifi_connect")
public class DefaultWifiConnectActivity extends DefaultFragmentActivity {
    private DefaultWifiConnectFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if(fragment==null){
            fragment = new DefaultWifiConnectFragment();
        }
        return fragment;
    }
}
