/*
 * Declares the presenter, view and model contracts for a simple detection menu page. The Model's
 * initMenuInfos callback carries a MenuInfoDataModel, while View.onShowMenuInfos takes a
 * List<MenuInfo>. The checkEcuInfo callback carries CarBoxDataModel, the type onShowCarBoxData
 * takes. As a result the Model's callbacks use two data types even though it extends
 * IDefaultModel<MenuInfoDataModel>.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.menu.MenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.MenuInfoDataModel;

import java.util.List;

public interface IDefaultSimpleDetectionMenuPageFunction {

    interface Presenter {

        void initMenuInfos();

        void checkEcuInfo();
    }


    interface View extends IDefaultView<MenuInfoDataModel> {

        void onShowMenuInfos(List<MenuInfo> menuInfos);

        void onShowCarBoxData(CarBoxDataModel carBoxModel);
    }


    interface Model extends IDefaultModel<MenuInfoDataModel> {

        void initMenuInfos(ExecuteConsumer<MenuInfoDataModel> callback);
        /**
         * Has no presenter counterpart. viewName is a plain String, so the compiler does not
         * catch a misspelt name.
         */
        void forward(String viewName, ExecuteConsumer<MenuInfoDataModel> callback);

        void checkEcuInfo(ExecuteConsumer<CarBoxDataModel> callback);
    }
}
