package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.DefaultUpdateOptions;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.AboutDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UpgradeDataModel;
import com.zendador.sdk.update.UpdateInfoEntity;

/***
 * 关于页面 MVP 接口
 */
public interface IDefaultAboutFunction {

    interface Presenter {

        /**
         * Loads the installed versions and the items that can be updated.
         */
        void loadData();

        /**
         * Checks the item for a newer version; a downloaded one is applied and the versions
         * reloaded.
         */
        void checkUpdate(DefaultUpdateOptions options, Class<? extends UpdateInfoEntity> entity);
    }

    interface View extends IDefaultView<AboutDataModel> {

        /**
         * One "item: version" line for the app, the protocol database and the car box firmware.
         */
        void showVersions(String versions);

        void showUpdateItems(UpgradeDataModel upgrades);
    }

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
