/*
 * Declares the remote-callable controller for the base configuration window. It reads, writes,
 * imports and exports IniInfoEntity lists, and each operation returns a DataModelObservable of
 * IniInfoDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;

import java.io.File;
import java.util.List;

/**
 * 基础配置窗口
 */
public interface RmiIniInfoController extends RmiController<IniInfoDataModel> {

    String ControllerName = "iniInfoController";

    DataModelObservable<IniInfoDataModel> readIniInfo();

    DataModelObservable<IniInfoDataModel> writeIniInfo(List<IniInfoEntity> iniInfoEntityList);

    DataModelObservable<IniInfoDataModel> importIniInfo(List<IniInfoEntity> iniInfoEntityList);

    /**
     * Export takes a java.io.File target rather than an entity list, unlike the write and import
     * operations.
     */
    DataModelObservable<IniInfoDataModel> exportIniInfo(File path);

}
