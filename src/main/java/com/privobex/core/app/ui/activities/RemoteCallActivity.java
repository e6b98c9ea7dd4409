/*
 * Opens the remote-call screen registered as "remote$calling", with page tracing through
 * UmengPageTrace. It supplies a RemoteCallFragment to the base remote-call activity, creating it
 * on the first request and returning the same instance afterwards.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.remote.DefaultRemoteCallActivity;
import com.privobex.core.app.framework.mvp.view.RemoteCallFragment;

@RouterName("remote$calling")
@UmengPageTrace
public class RemoteCallActivity extends DefaultRemoteCallActivity {

    protected RemoteCallFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null)
            fragment = new RemoteCallFragment();

        return fragment;
    }
}
