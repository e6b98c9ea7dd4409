/*
 * Route target for app$carbox_connect that shows a fresh DefaultCarBoxConnectFragment inside the
 * shared fragment-hosting activity base.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultCarBoxConnectFragment;

@RouterName("app$carbox_connect")
public class DefaultCarBoxConnectActivity extends DefaultFragmentActivity {
    @Override
    protected Fragment onProvideFragment() {
        return new DefaultCarBoxConnectFragment();
    }

}
