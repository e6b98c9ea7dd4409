package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.BasicInfoDataModel;

/**
 * 基础信息窗口
 */
public interface RmiBasicInfoController extends RmiController<BasicInfoDataModel> {

    DataModelObservable<BasicInfoDataModel> readBasicInfo();
}
