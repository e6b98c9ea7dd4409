/*
 * Model for the EOL rewrite apply-details screen: each call asks the injected controller for a
 * request keyed by batch number and runs it with execute, so results reach the caller only through
 * the supplied consumer. No state is kept here besides the controller.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyDetailsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

public class EolRewriteApplyDetailsModelImpl
        extends DefaultModel<EolRewriteApplyDetailsDataModel>
        implements IEolRewriteApplyDetailsFunction.Model{

    /**
     * Filled by the injection framework under this name; nothing in this class assigns it, so the
     * methods depend on injection having run first.
     */
    @ControllerInject(name = "eolReWriteApplyDetailsController")
    private RmiEolRewriteApplyDetailsController controller;

    public EolRewriteApplyDetailsModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void getApplyDetails(String batchNo, ExecuteConsumer<EolRewriteApplyDetailsDataModel> consumer) {
        controller.getApplyDetalis(batchNo).execute(consumer);
    }

    @Override
    public void cacheEolFile(String batchNo, ExecuteConsumer<EolRewriteApplyDetailsDataModel> consumer) {
        controller.cacheEolFile(batchNo).execute(consumer);
    }


}
