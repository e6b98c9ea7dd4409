package com.zendador.cloud.platform.strategy.core.ui.activities.detection;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.framework.event.DetectionVehicleHomeEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultDetectionMenuFragment;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.base.BaseDetectionActivity;

/**
 * The detection menu of a connected ECU: diagnosis, rewrite, remote test, annual survey and OBD info.
 * Once its fragment is in place it has it link the box, and it closes when the fragment is done
 * (disconnected, or the box check failed).
 */
@RouterName("detection$menu$assembly")
@UmengPageTrace
public class DefaultDetectionMenuActivity extends BaseDetectionActivity {

    protected DefaultDetectionMenuFragment fragment;

    @Override
    protected Fragment onProvideFragment() {
        if (fragment == null) {
            fragment = new DefaultDetectionMenuFragment();
        }
        return fragment;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A subclass's finish() may ask the user first; the fragment's finish is already decided.
        DetectionVehicleHomeEvent.finish().register(this, (v) -> super.finish());
        DetectionVehicleHomeEvent.config().post();
    }
}
