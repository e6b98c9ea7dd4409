/*
 * Supplies the dynamic test page's content fragment, a DynamicCurveChartTestFragment. It builds
 * this fragment once per activity instance and returns it again on later calls; everything else
 * comes from DefaultDynamicTestActivity.
 */
package com.privobex.core.app.ui.activities.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestActivity;
import com.privobex.core.app.framework.mvp.view.dynamic.DynamicCurveChartTestFragment;

@RouterName("detection$diagnosis$dynamic_test")
@RequiresViewPnl("detection$diagnosis$dynamic_test")
@UmengPageTrace
public class DynamicTestActivity extends DefaultDynamicTestActivity {

    /**
     * Held so repeated calls return the same fragment; protected, so subclasses can read or preset
     * it.
     */
    protected DynamicCurveChartTestFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        // Created lazily on the first request; later calls return the cached instance instead of
        // building a new one.
        if(fragment == null){
            fragment = new DynamicCurveChartTestFragment();
        }
        return fragment;
    }
}
