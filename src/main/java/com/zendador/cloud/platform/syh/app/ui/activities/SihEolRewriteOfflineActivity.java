/*
 * Offline EOL rewrite screen whose content is a SihEolRewriteOfflineFragment. It is registered
 * under "detection$eol_offline" in both the router and the view annotation.
 */
package com.zendador.cloud.platform.syh.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteOfflineActivity;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihEolRewriteOfflineFragment;

@RouterName("detection$eol_offline")
@RequiresViewPnl("detection$eol_offline")
@UmengPageTrace
public class SihEolRewriteOfflineActivity extends DefaultEolRewriteOfflineActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field comes from the superclass; it is filled once here and reused on later
        // calls.
        if (fragment==null) {
            fragment = new SihEolRewriteOfflineFragment();
        }
        return fragment;
    }
}
