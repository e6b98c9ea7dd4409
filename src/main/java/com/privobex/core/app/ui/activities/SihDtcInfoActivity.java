/*
 * Displays trouble-code information for the route "detection$diagnosis$dtc_info", with the same
 * name required as view panel and page tracing turned on. It supplies a SihDtcInfoFragment to the
 * base DTC activity, creating it once and returning that instance on every later call.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDtcInfoActivity;
import com.privobex.core.app.framework.mvp.view.SihDtcInfoFragment;

@RouterName("detection$diagnosis$dtc_info")
@RequiresViewPnl(value = "detection$diagnosis$dtc_info")
@UmengPageTrace
public class SihDtcInfoActivity extends DefaultDtcInfoActivity {

    protected SihDtcInfoFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null)
            fragment = new SihDtcInfoFragment();

        return fragment;
    }
}
