/*
 * Monitor screen for a running dynamic test that shows a CurveChartMonitorFragment.DynamicTest and
 * can refuse to close. On finish it reads the stored target ECU info from PreferenceSettings and
 * the test data model from the controller registered as "dynamicTestController". If the ECU model
 * is "flc", the entity's sid is 1 and DynamicTestHelper reports the START type, it shows a toast
 * and stays open; otherwise it closes normally.
 */
package com.privobex.core.app.ui.activities.diagnosis;

import android.support.v4.app.Fragment;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.DiagnoseEcuInfoCompat;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.detection.diagnosis.DefaultDynamicTestMonitorActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.R;
import com.privobex.core.app.framework.mvp.view.dynamic.CurveChartMonitorFragment;
import com.privobex.core.app.helper.DynamicTestHelper;

@RouterName("detection$diagnosis$dynamic_test_monitor")
@UmengPageTrace
public class DynamicTestMonitorActivity extends DefaultDynamicTestMonitorActivity {

    @Override
    protected Fragment onProvideFragment() {
        // The fragment field is declared in DefaultDynamicTestMonitorActivity; it is built once
        // here and then reused.
        if(fragment == null){
            fragment = new CurveChartMonitorFragment.DynamicTest();
        }
        return fragment;
    }

    @Override
    public void finish() {
        DiagnoseEcuInfoCompat diagnoseEcuInfoCompat = PreferenceSettings.getInstance().obtainTargetInfo(DiagnoseEcuInfoCompat.class);
        // The cast assumes the controller under this key is an RmiDynamicTestController, and the
        // result of execute() is used directly as the current data model.
        final RmiDynamicTestController dynamicController = (RmiDynamicTestController) ControllerSupportWrapper.getController("dynamicTestController");
        DynamicTestDataModel dataModel = dynamicController.getDataModel().execute();
        DynamicInfoEntity dynamicInfoEntity = dataModel.getDynamicInfoEntity();
        // equals is called on the stored model, so the ECU info and its model must be non-null
        // here. Example: model "flc", sid 1, type START gives the toast and no finish; the same
        // with sid 2 finishes.
        if (diagnoseEcuInfoCompat.getEcuModel().equals("flc")) {
            // A null entity does not block, so finish proceeds in that case.
            if (dynamicInfoEntity != null && dynamicInfoEntity.sid == 1 && DynamicTestHelper.getInstance().getType() == DynamicTestHelper.TestType.START) {
                getUiHelper().showToast(getContext().getResources().getString(R.string.dynamic_test_camera_hint_prohibited_exit));
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }

    }
}
