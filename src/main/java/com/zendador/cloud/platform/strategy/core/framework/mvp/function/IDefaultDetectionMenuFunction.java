package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.bean.DetectionMenuData;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.DetectionMenuDataModel;

/***
 * 检测菜单 MVP 接口
 */
public interface IDefaultDetectionMenuFunction {

    interface Presenter {

        void config();

        void onShowMenuList();

        /**
         * Keeps the clicked menu in the data model and forwards to its route.
         */
        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

        void forwardOneKey();

        void disconnect();

    }

    interface View extends IDefaultView<DetectionMenuDataModel> {

        void onConfig();

        void onForwardOneKey();

        void onShowMenuList();

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo);

        void onDisconnect();

        /**
         * The box check failed; the message says why.
         */
        void onCheckBoxFailure(String message);

    }

    interface Model extends IDefaultModel<DetectionMenuDataModel> {

        DetectionMenuDataModel initDataModel();

        void config(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void forwardOneKey(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onShowMenuList(ExecuteConsumer<DetectionMenuDataModel> consumer);

        void onMenuClick(MenuInfo<DetectionMenuData> menuInfo, ExecuteConsumer<DetectionMenuDataModel> consumer);

        void disconnect(ExecuteConsumer<DetectionMenuDataModel> consumer);

    }

}
