package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.io.File;
import java.util.List;

/***
 * 离线 EOL 刷写 MVP 接口
 */
public interface IDefaultEolRewriteOfflineFunction {

    interface Presenter {

        void selectEolFile();

        /**
         * Checks the current file and writes it when the check passes.
         */
        void rewrite();

        void updateProgress(UpdateProgressInfoEntity progress);

        /**
         * Tells the action whether the screen may be left; after a write the device is asked to
         * return first.
         */
        void prepareReturn(ExecuteConsumer<Boolean> action);

        void exportRewriteLog(List<UpdateProgressInfoEntity> datas);

    }

    interface View extends IDefaultView<EolRewriteDataModel> {

        void showEolFile(EolFileEntity entity);

        void updateProgress(UpdateProgressInfoEntity progressInfo);

        void showResult(boolean successful, String message);

    }

    interface Model extends IDefaultModel<EolRewriteDataModel> {

        void checkEolFile(File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer);

        void writeEolFile(File eolFile, ExecuteConsumer<EolRewriteDataModel> consumer);

        void writeEolReturn(ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Delivers the latest rewrite progress of the device, or null when there is none.
         */
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer);

        void exportRewriteLog(List<UpdateProgressInfoEntity> datas, ExecuteConsumer<EolRewriteDataModel> consumer);

    }

}
