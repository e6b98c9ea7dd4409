/*
 * Declares the presenter, view and model contracts for a dynamic test screen built around
 * DynamicTestDataModel and DynamicInfoEntity settings. The Presenter's methods take no callbacks,
 * and most of them have a Model method of the same name that adds an
 * ExecuteConsumer<DynamicTestDataModel>. The View's on-prefixed methods take a data model, a value
 * map or a settings entity.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DynamicTestDataModel;
import com.zendador.cloud.platform.strategy.core.tools.ItemStyleVerifyTools;

import java.util.Map;

public interface IDefaultDynamicTestFunction {

    interface Presenter {

        /**
         * startGetNotification and stopGetNotification have no Model counterpart, unlike
         * getNotification.
         */
        void startGetNotification();

        void stopGetNotification();

        void setNotificationCallback(int type, String method);

        /**
         * The Presenter takes the settings entity, while View.setting takes no argument.
         */
        void setting(DynamicInfoEntity entity);

        void readTestInfos();

        void changeTestTerm(Integer termType);

        void getNotification();
    }


    interface View extends IDefaultView<DynamicTestDataModel> {

        void setting();

        void readTestInfos();

        void onShowTestStatus(boolean isEnable, String errorMessage);

        void onUpdateValues(Map<Integer, String> values);

        void showNotification(DynamicTestDataModel model);

        void onShowTestInfos(DynamicTestDataModel model);

        /**
         * This is the only View method declared to throw; callers must handle
         * ItemStyleVerifyTools.VerifyException, and no entity is returned when it is thrown.
         */
        DynamicInfoEntity getDynamicInfo() throws ItemStyleVerifyTools.VerifyException;

        void onShowDynamicInfo(DynamicInfoEntity dynamicInfo);

        void dismissNotification();

        void changeTestTerm(Integer termType);

    }


    interface Model extends IDefaultModel<DynamicTestDataModel> {

        /**
         * This method has no Presenter counterpart, and its outcome arrives only through the
         * callback.
         */
        void postStartCurveChartTestEvent(ExecuteConsumer<DynamicTestDataModel> callback);

        void setting(DynamicInfoEntity dynamicInfoEntity, ExecuteConsumer<DynamicTestDataModel> callback);

        void setNotificationCallback(int type, String method, ExecuteConsumer<DynamicTestDataModel> callback);

        void readTestInfos(ExecuteConsumer<DynamicTestDataModel> callback);

        void changeTestTerm(Integer term, ExecuteConsumer<DynamicTestDataModel> callback);

        void getNotification(ExecuteConsumer<DynamicTestDataModel> callback);

    }
}
