/*
 * Model for submitting one EOL rewrite application: submitApply hands the entity to the injected
 * controller and runs the returned request, with the result delivered only to the supplied
 * consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class EolRewriteApplyModelImpl
        extends DefaultModel<EolRewriteApplyDataModel> implements IEolRewriteApplyFunction.Model {

    /**
     * Set by the injection framework under this name; the class never assigns it, so submitApply
     * needs injection to have happened.
     */
    @ControllerInject(name = "eolReWriteApplyController")
    private RmiEolRewriteApplyController controller;

    public EolRewriteApplyModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void submitApply(EolRewriteApplyInputCacheEntity entity, ExecuteConsumer<EolRewriteApplyDataModel> consumer) {
        // The entity is forwarded as given; no validation or copying happens in this model.
        controller.submitApply(entity).execute(consumer);
    }
}
