package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.code.CodeParameterInfoEntity;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CodeInfoDataModel;

import java.io.File;
import java.util.List;

/***
 * 编码信息 (QR/IQA) MVP 接口
 */
public interface IDefaultCodeInfoFunction {

    interface Presenter {

        void readCodeInfo();

        void writeCodeInfo(List<CodeInfoEntity> infos);

        void importCodeInfo(File selectedFile);

        void exportCodeInfo(List<CodeInfoEntity> infos);

    }

    interface View extends IDefaultView<CodeInfoDataModel> {

        /**
         * Both lists are null after a failed read.
         */
        void showCodeInfo(List<CodeInfoEntity> entities, List<CodeParameterInfoEntity> parameterInfos);

    }

    interface Model extends IDefaultModel<CodeInfoDataModel> {

        void readCodeInfo(ExecuteConsumer<CodeInfoDataModel> consumer);

        void writeCodeInfo(List<CodeInfoEntity> infos, ExecuteConsumer<CodeInfoDataModel> consumer);

        void importCodeInfo(File file, ExecuteConsumer<CodeInfoDataModel> consumer);

        void exportCodeInfo(List<CodeInfoEntity> infos, ExecuteConsumer<CodeInfoDataModel> consumer);

    }

}
