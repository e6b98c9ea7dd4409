package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteOfflineFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * EOL rewrite from a local file, without an application.
 */
@RouterName("detection$eol_offline")
@RequiresViewPnl("detection$eol_offline")
@UmengPageTrace
public class DefaultEolRewriteOfflineActivity extends BaseDetectionActivity {

    protected DefaultEolRewriteOfflineFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultEolRewriteOfflineFragment();
        }
        return fragment;
    }
}
