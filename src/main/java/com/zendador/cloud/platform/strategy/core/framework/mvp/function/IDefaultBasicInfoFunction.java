package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

import java.util.List;

/***
 * 产品基本信息 MVP 接口
 */
public interface IDefaultBasicInfoFunction {

    interface Presenter {

        void readBasicInfo();

    }

    interface View extends IDefaultView<BasicInfoDataModel> {

        void showBasicInfo(List<BasicInfoEntity> infos);

    }

    interface Model extends IDefaultModel<BasicInfoDataModel> {

        void readBasicInfo(ExecuteConsumer<BasicInfoDataModel> subscriber);

    }

}
