/*
 * Declares the contracts for reading Ini data. The presenter triggers a read, the model reads and
 * answers through an ExecuteConsumer carrying the shared IniInfoDataModel, and the view shows the
 * resulting Ini info entities.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.util.List;

/**
 * 标题：IIniInfoRewriteFunction。
 * <p>
 * 描述：Ini数据改写 function。
 */
public interface IIniInfoRewriteFunction {

    interface View extends IDefaultView<IniInfoDataModel> {
        void showIniInfo(List<IniInfoEntity> infoEntities);
    }

    interface Model extends IDefaultModel<IniInfoDataModel> {
        /**
         * Takes no arguments, so nothing about what to read is passed in by the caller.
         */
        void readIniInfo(ExecuteConsumer<IniInfoDataModel> consumer);
    }

    interface Presenter {

        void readIniInfo();
    }
}
