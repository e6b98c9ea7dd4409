package com.zendador.cloud.platform.strategy.core.framework.mvp.function.obdInfo;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.obdInfo.DefaultOBDInfoDtcDataModel;

/***
 * OBD 信息采集 故障码页面 MVP 接口
 */
public interface IDefaultOBDInfoDtcFunction {

    interface Model extends IDefaultOBDInfoBaseFunction.Model<DefaultOBDInfoDtcDataModel> {

        DataModelObservable<DefaultOBDInfoDtcDataModel> initDtcType();

        DataModelObservable<DefaultOBDInfoDtcDataModel> selectDtcItem(String dtcCode);

    }

}
