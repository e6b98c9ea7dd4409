package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;

/***
 * 关于页面 MVP 接口
 */
public interface IDefaultAboutFunction {

    interface Model extends IDefaultModel<AboutDataModel> {

        /**
         * Drawable id of the app logo, 0 when the app has none.
         */
        int getAppLogoResId();

        /**
         * String id of the app name, 0 when the app has none.
         */
        int getAppNameResId();

        void loadData(ExecuteConsumer<AboutDataModel> consumer);

    }

}
