package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DefaultTestDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;

/***
 * 曲线图测试 (参数测试 / 动作测试) MVP 接口
 */
public interface IDefaultCurveChartTestFunction {

    interface Presenter {

        void start();

        void stop();

        /**
         * Polls the recordings until stopRecord is called.
         */
        void startRecord();

        void stopRecord();

    }

    interface View<DM extends DefaultTestDataModel> extends IDefaultView<DM> {

        /**
         * Called after the test stopped successfully, so the view can leave the screen.
         */
        void onPrepareReturn();

    }

    interface Model<DM extends DefaultTestDataModel> extends IDefaultModel<DM> {

        DM initDataModel();

        void start(ExecuteConsumer<DM> consumer);

        void stop(ExecuteConsumer<DM> consumer);

        void recording(ExecuteConsumer<ParameterMonitorDataModel> consumer);

    }

}
