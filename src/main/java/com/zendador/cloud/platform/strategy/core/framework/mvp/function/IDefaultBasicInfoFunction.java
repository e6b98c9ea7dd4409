package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

/***
 * 产品基本信息 MVP 接口
 */
public interface IDefaultBasicInfoFunction {

    interface Model extends IDefaultModel<BasicInfoDataModel> {

        void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> subscriber);

    }

}
