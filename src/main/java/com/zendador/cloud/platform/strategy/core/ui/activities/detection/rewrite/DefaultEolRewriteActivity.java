package com.zendador.cloud.platform.strategy.core.ui.activities.detection.rewrite;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultEolRewriteFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * EOL rewrite of the ECU.
 */
@RouterName({"detection$rewrite$eol_remote", "detection$eol_remote"})
@RequiresViewPnl("detection$rewrite$eol_remote")
@UmengPageTrace
public class DefaultEolRewriteActivity extends BaseDetectionActivity {

    protected DefaultEolRewriteFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultEolRewriteFragment();
        }
        return fragment;
    }
}
