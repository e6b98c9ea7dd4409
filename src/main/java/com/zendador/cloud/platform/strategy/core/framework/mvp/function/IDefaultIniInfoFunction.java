/*
 * Declares presenter, view and model contracts for reading, exporting, importing and writing lists
 * of IniInfoEntity, with results wrapped in IniInfoDataModel. The View shows entries grouped as
 * ClassifyItemEntity lists. The Model's doClassify produces these through a callback of that list
 * type rather than the data model.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.IniInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.model.ClassifyItemEntity;

import java.io.File;
import java.util.List;
import java.util.Map;

/***
 * ECU 初始化配置 MVP 接口
 */
public interface IDefaultIniInfoFunction {

    interface Presenter {

        void readIniInfo();

        void exportIniInfo( List<IniInfoEntity> paramInfoList );

        void importIniInfo( File file );

        /**
         * There are two writeIniInfo overloads, and only the List form has a Model counterpart. A
         * Map<Integer, String> of values must therefore become IniInfoEntity items if it is to
         * reach Model.writeIniInfo.
         */
        void writeIniInfo( Map<Integer, String> valueMap );

        void writeIniInfo( List<IniInfoEntity> paramInfoList );

    }



    interface View extends IDefaultView<IniInfoDataModel> {

        void showIniInfo( List<ClassifyItemEntity<IniInfoEntity>> classifyInfoList );

    }



    interface Model extends IDefaultModel<IniInfoDataModel> {

        void readIniInfo( ExecuteConsumer<IniInfoDataModel> callback );

        void exportIniInfo( List<IniInfoEntity> paramInfoList, ExecuteConsumer<IniInfoDataModel> callback );

        void importIniInfo( File file, ExecuteConsumer<IniInfoDataModel> callback );

        void writeIniInfo(List<IniInfoEntity> paramInfoList, ExecuteConsumer<IniInfoDataModel> callback );

        void doClassify( List<IniInfoEntity> paramInfoList, ExecuteConsumer<List<ClassifyItemEntity<IniInfoEntity>>> callback );

    }

}
