/*
 * Serves the remote EOL rewrite route with the SIH rewrite fragment. It builds the fragment once,
 * keeps it in the inherited field and returns that same instance on later calls.
 */
package com.privobex.core.ui.activities.detection.rewrite;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite.DefaultEolRewriteActivity;
import com.privobex.core.framework.mvp.view.SihEolRewriteFragment;

@RouterName("detection$rewrite$eol_remote")
@RequiresViewPnl("detection$rewrite$eol_remote")
@UmengPageTrace
public class SihEolRewriteActivity extends DefaultEolRewriteActivity {
    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null)
            fragment = new SihEolRewriteFragment();
        return fragment;
    }
}
