package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.util.List;

/**
 * 编码信息窗口
 */
public interface RmiCodeInfoController extends RmiController<CodeInfoDataModel> {

    DataModelObservable<CodeInfoDataModel> readCodeInfo();

    DataModelObservable<CodeInfoDataModel> writeCodeInfo(List<CodeInfoEntity> codeInfoEntities);

    DataModelObservable<CodeInfoDataModel> importCodeInfo(List<CodeInfoEntity> codeInfoEntities);

    DataModelObservable<CodeInfoDataModel> exportCodeInfo(List<CodeInfoEntity> codeInfoEntities);
}
