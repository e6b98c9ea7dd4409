/*
 * Hosts one SihWifiQRCodeScanFragment in the shared fragment-activity base and registers the
 * screen with the router as wifiQrCodeScan. The fragment is created on the first request and the
 * same instance is returned afterwards.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.user;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihWifiQRCodeScanFragment;

@RouterName(value = "wifiQrCodeScan")
public class SihWifiQRCodeScanActivity extends DefaultFragmentActivity {

    SihWifiQRCodeScanFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new SihWifiQRCodeScanFragment();
        }
        return fragment;
    }

}
