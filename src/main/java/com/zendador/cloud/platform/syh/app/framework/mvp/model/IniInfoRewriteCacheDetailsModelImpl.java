/*
 * Model for writing cached INI info: writeEol sends the list of INI info entries to the
 * controller's writeIniInfo request and executes it, with the outcome delivered through the
 * consumer.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.model;

import android.content.Context;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteCacheDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheDetailsDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteCacheDetailsFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import java.util.List;

/**
 * 注册服务缓存详情model实现类
 */
public class IniInfoRewriteCacheDetailsModelImpl
        extends DefaultModel<IniInfoRewriteCacheDetailsDataModel>
        implements IIniInfoRewriteCacheDetailsFunction.Model {

    /**
     * Injected by name; nothing here assigns it, so writeEol needs injection to have happened.
     */
    @ControllerInject(name = "iniInfoReWriteCacheDetailsController")
    private RmiIniInfoRewriteCacheDetailsController controller;

    public IniInfoRewriteCacheDetailsModelImpl(Context context) {
        super(context);
    }

    @Override
    public RmiController getController() {
        return controller;
    }

    @Override
    public void writeEol(List<IniInfoEntity> iniInfoEntities, ExecuteConsumer<IniInfoRewriteCacheDetailsDataModel> consumer) {
        // The call made is writeIniInfo; the whole list goes in one request unchanged, so an empty
        // list is passed on as well.
        controller.writeIniInfo(iniInfoEntities).execute(consumer);
    }
}
