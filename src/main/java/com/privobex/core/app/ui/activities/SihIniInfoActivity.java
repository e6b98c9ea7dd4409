/*
 * Chooses which INI information fragment to show for the route "detection$diagnosis$ini_info",
 * based on the ECU info stored in PreferenceSettings. A model name containing "XCJLY" gets
 * SihXCJLYIniInfoFragment; other or missing ECU info gets SihIniInfoFragment. Each fragment is
 * kept in its own field and created only once.
 */
package com.privobex.core.app.ui.activities;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresViewPnl;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultIniInfoActivity;
import com.privobex.core.app.framework.mvp.view.SihIniInfoFragment;
import com.privobex.core.app.framework.mvp.view.SihXCJLYIniInfoFragment;

@RouterName("detection$diagnosis$ini_info")
@RequiresViewPnl(value = "detection$diagnosis$ini_info")
public class SihIniInfoActivity extends DefaultIniInfoActivity {

    protected SihIniInfoFragment fragment;
    private SihXCJLYIniInfoFragment mXcjlyFragment;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected Fragment onProvideFragment() {
        // The choice is made anew on every call. If the stored ECU info changes between calls, the
        // other cached fragment is returned.
        DiagnoseEcuInfoCompat diagnoseEcuInfo = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        if (diagnoseEcuInfo != null && !TextUtils.isEmpty(diagnoseEcuInfo.getEcuModel())
                && diagnoseEcuInfo.getEcuModel().contains("XCJLY")) {
            if (mXcjlyFragment == null)
                mXcjlyFragment = new SihXCJLYIniInfoFragment();
            return mXcjlyFragment;
        }

        if (fragment == null)
            fragment = new SihIniInfoFragment();

        return fragment;
    }
}
