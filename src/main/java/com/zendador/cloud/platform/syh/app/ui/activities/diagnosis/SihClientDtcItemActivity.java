/*
 * Routes "detection$diagnosis$dtc_item" to the fault-code item screen, with
 * SihClientDtcItemFragment as its content.
 */
package com.zendador.cloud.platform.syh.app.ui.activities.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.technician.ui.activities.detection.diagnosis.DefaultClientDtcItemActivity;
import com.zendador.cloud.platform.syh.app.ui.activities.diagnosis.fragment.SihClientDtcItemFragment;

@RouterName("detection$diagnosis$dtc_item")
public class SihClientDtcItemActivity extends DefaultClientDtcItemActivity {

    @Override
    protected Fragment onProvideFragment() {
        // Uses the superclass's fragment field, which is created on the first request and reused
        // afterwards.
        if (fragment == null) {
            fragment = new SihClientDtcItemFragment();
        }
        return fragment;
    }
}
