/*
 * Shows the screen registered under the router name "image" by giving the base activity a
 * SihImageFragment. The fragment is created on the first request and reused on later ones.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultFragmentActivity;
import com.privobex.core.app.framework.mvp.view.SihImageFragment;

@RouterName("image")
public class SIhImageActivity extends DefaultFragmentActivity {

    private SihImageFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null)
            fragment = new SihImageFragment();

        return fragment;
    }
}
