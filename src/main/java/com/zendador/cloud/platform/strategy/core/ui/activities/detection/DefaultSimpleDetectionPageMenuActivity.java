package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultSimpleDetectionPageMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * The function menu of an ECU (basic info, DTC, INI info, tests ...).
 */
@RouterName({"detection$diagnosis$assembly", "detection$rewrite$assembly"})
@UmengPageTrace
public class DefaultSimpleDetectionPageMenuActivity extends BaseDetectionActivity {

    @Override
    protected Fragment onProvideFragment() {
        return new DefaultSimpleDetectionPageMenuFragment();
    }

    /**
     * Every way of leaving the menu (back key, title bar back, finish()) goes through onFinish, so
     * a subclass can do its work before the page closes.
     */
    @Override
    public void finish() {
        onFinish();
    }

    /**
     * Closes the page. An override calls super.onFinish() once its work is done.
     */
    protected void onFinish() {
        super.finish();
    }
}
