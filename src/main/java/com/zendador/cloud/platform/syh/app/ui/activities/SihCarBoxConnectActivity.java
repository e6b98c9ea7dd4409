/*
 * Routes "app$carbox_connect" to the car-box connect screen, with SihCarBoxConnectFragment as its
 * content.
 */
package com.zendador.cloud.platform.syh.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.technician.ui.activities.DefaultCarBoxConnectActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihCarBoxConnectFragment;

@RouterName("app$carbox_connect")
public class SihCarBoxConnectActivity extends DefaultCarBoxConnectActivity {

    @Override
    protected Fragment onProvideFragment() {
        // No instance is kept, so every call builds a new fragment.
        return new SihCarBoxConnectFragment();
    }
}
