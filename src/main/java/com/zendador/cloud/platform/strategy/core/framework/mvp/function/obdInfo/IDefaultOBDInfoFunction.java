package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.OBDInfoMenuInfo;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDataModel;

import java.util.List;

/***
 * OBD 信息采集 MVP 接口
 */
public interface IDefaultOBDInfoFunction {

    interface Presenter {

        void initEcuList();

        void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

        void loadMenuList();

        void loadModule(OBDInfoMenuInfo menuInfo);

    }

    interface View extends IDefaultView<DefaultOBDInfoDataModel> {

        void showEcuList(DefaultOBDInfoDataModel model);

        void switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

        void showMenuList(List<OBDInfoMenuInfo> menus);

        void loadModule(OBDInfoMenuInfo menu);

    }

    interface Model extends IDefaultModel<DefaultOBDInfoDataModel> {

        DataModelObservable<DefaultOBDInfoDataModel> initEcuList();

        DataModelObservable<DefaultOBDInfoDataModel> switchDevice(DefaultOBDInfoDataModel.DeviceType deviceType);

        DataModelObservable<DefaultOBDInfoDataModel> loadMenuList();

        DataModelObservable<DefaultOBDInfoDataModel> loadModule(OBDInfoMenuInfo menuInfo);

    }

}
