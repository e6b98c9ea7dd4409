package com.zendador.cloud.platform.strategy.core.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiDynamicTestController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultDynamicTestFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

/**
 * Model for the dynamic test page. The test itself runs in the controller injected as
 * dynamicTestController; the parameters to record come from the testTemplateController.
 */
public class DefaultDynamicTestModelImpl
        extends DefaultModel<DynamicTestDataModel>
        implements IDefaultDynamicTestFunction.Model {

    @ControllerInject(name = "dynamicTestController")
    protected RmiDynamicTestController controller;

    @ControllerInject(name = "testTemplateController")
    protected RmiTestTemplateController testTemplateController;

    public DefaultDynamicTestModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiDynamicTestController getController() {
        return controller;
    }

    /**
     * Succeeds only when at least one parameter is selected for recording, so the curve chart is
     * not started empty. The result is written to the test model and delivered directly.
     */
    @Override
    public void postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> callback) {
        DynamicTestDataModel model = controller.$model();
        TestTemplateDataModel templateModel = testTemplateController != null ? testTemplateController.$model() : null;
        if (templateModel == null || Check.isEmpty(templateModel.getSelectedParamItems())) {
            model.setSuccessful(false);
            model.setMessage(getContext().getString(R.string.dynamic_test_tips_no_parameters));
            model.setMessageType(DataModel.MessageType.Toast);
        } else {
            model.setSuccessful(true);
            model.setMessageType(DataModel.MessageType.Null);
        }
        try {
            callback.accept(model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setting(DynamicInfoEntity dynamicInfoEntity, ExecuteConsumer<DynamicTestDataModel> callback) {
        controller.setting(dynamicInfoEntity).execute(callback);
    }

    @Override
    public void setNotificationCallback(int type, String method, ExecuteConsumer<DynamicTestDataModel> callback) {
        controller.setNotificationCallback(type, method).execute(callback);
    }

    @Override
    public void readTestInfos(ExecuteConsumer<DynamicTestDataModel> callback) {
        controller.readTestInfos().execute(callback);
    }

    @Override
    public void changeTestTerm(Integer term, ExecuteConsumer<DynamicTestDataModel> callback) {
        controller.changeTestTerm(term).execute(callback);
    }

    @Override
    public void getNotification(ExecuteConsumer<DynamicTestDataModel> callback) {
        controller.getNotification().execute(callback);
    }
}
