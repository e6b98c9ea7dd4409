package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.EolRewriteDataModel;

import java.util.List;

/***
 * EOL 刷写 MVP 接口
 */
public interface IDefaultEolRewriteFunction {

    interface Presenter {

        void selectEolFile(EolFileEntity eolFile);

        /**
         * Reduces the allowed rewrite times first and rewrites only when that succeeds.
         */
        void rewrite();

        /**
         * Rewrites with the given data model straight away.
         */
        void rewrite(EolRewriteDataModel dataModel);

        /**
         * Reconnects the ECU after a rewrite.
         */
        void rewriteReturn();

        void exportRewriteLog(List<UpdateProgressInfoEntity> logs);

        /**
         * Whether the rewrite-times limit still allows a rewrite.
         */
        boolean checkLimit();

    }

    interface View extends IDefaultView<EolRewriteDataModel> {

        void onShowEolFile(EolFileEntity eolFileInfo);

        void onUpdateProgress(UpdateProgressInfoEntity infoEntity);

        void onShowRewriteResult(boolean successful, String message);

        void onRewriteReturn();

    }

    interface Model extends IDefaultModel<EolRewriteDataModel> {

        void selectEolFile(EolFileEntity eolFile, ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Rewrites with the state held by this model.
         */
        void rewrite(ExecuteConsumer<EolRewriteDataModel> consumer);

        void rewrite(EolRewriteDataModel dataModel, ExecuteConsumer<EolRewriteDataModel> consumer);

        void updateProgress(ExecuteConsumer<UpdateProgressInfoEntity> consumer);

        void reconnectEcu(ExecuteConsumer<EolRewriteDataModel> consumer);

        /**
         * Writes the log lines (progress entities or plain text) to a file.
         */
        void exportRewriteLog(List<?> logs, ExecuteConsumer<EolRewriteDataModel> consumer);

        void reduceRewriteTimes(ExecuteConsumer<EolRewriteDataModel> consumer);

        boolean checkLimit();

    }

}
