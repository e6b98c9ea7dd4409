/*
 * Fragment that keeps the default parameter-monitor settings behaviour but binds its own layout.
 * Once the lazily created view exists, it finds the dynamic test panel, subscribes that panel to
 * cylinder-deactivation tip events and then runs the inherited data setup.
 */
package com.privobex.core.app.framework.mvp.view.dynamic;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.framework.event.DynamicTestEvent;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultParameterMonitorSettingFragment;
import com.zendador.cloud.platform.strategy.core.widget.test.DynamicTestPanel;
import com.privobex.core.R;

public class ParameterMonitorSettingFragment extends DefaultParameterMonitorSettingFragment {

    public static ParameterMonitorSettingFragment newInstance() {
        // The arguments bundle is empty but is still attached, so getArguments returns a bundle
        // rather than null.
        ParameterMonitorSettingFragment fragment = new ParameterMonitorSettingFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int onBindLayoutId() {
        return R.layout.fragment_dynamic_test_content;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // Assigned before the registration because the method reference captures dynamicTestPanel
        // when it is created; a null panel there would throw immediately.
        dynamicTestPanel = (DynamicTestPanel) getCreatedView().findViewById(R.id.dynamic_test_panel_sih);
        DynamicTestEvent.startCylinderDeactivationTips().register(this, dynamicTestPanel::setCylinderDeactivationTips);
        setupData();
    }

}
