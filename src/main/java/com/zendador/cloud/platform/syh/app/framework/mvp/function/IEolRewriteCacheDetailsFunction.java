package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.domain.UpdateProgressInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheDetailsDataModel;

import java.io.File;

/**
 * 标题：IEolRewriteCacheDetailsFunction
 * <p>
 * 描述：EolRewriteCache数据改写缓存详情界面。
 */
public interface IEolRewriteCacheDetailsFunction {

    /**
     * prepareReturn reports only a Boolean, while the matching Model call writeEolReturn delivers
     * the whole data model, so the presenter converts between the two. getState returns the
     * OperationState type nested in that data model.
     */
    interface Presenter {

        /**
         * 准备 写入读控单元 操作
         */
        void prepareReturn(ExecuteConsumer<Boolean> consumer);

        /**
         * 写入Eol文件。
         *
         * @param bootLoadFile Eol文件
         */
        void rewrite(File bootLoadFile);

        /**
         * 设置EOL改写申请详情
         *
         * @param applyItem 改写申请对象。
         */
        void setEolRewriteCacheEntity(EolRewriteCacheEntity applyItem);

        /**
         * 获取操作状态
         *
         * @return 状态
         */
        EolRewriteCacheDetailsDataModel.OperationState getState();

    }

    /**
     * updateProgress takes the same UpdateProgressInfoEntity type that Model.obtainNotification
     * delivers, so progress can be passed straight through to the view.
     */
    interface View extends IDefaultView<EolRewriteCacheDetailsDataModel> {

        /**
         * 更新 读写界面 进度条
         *
         * @param progressInfoEntity 进度信息
         */
        void updateProgress(final UpdateProgressInfoEntity progressInfoEntity);

        /**
         * 写入成功，Eol文件写入成功
         */
        void rewriteSuccess();

        /**
         * 显示写入Eol文件结果信息
         *
         * @param result  写入是否成功
         * @param message 写入结果提示信息
         */
        void showResult(boolean result, String message);

        /**
         * 是否允许 写入按钮 交互
         *
         * @param enabled true，可交互；false，不可交互。
         */
        void setRewriteButtonStats(boolean enabled);
    }

    /**
     * Checking and writing are separate calls that take the same File. A caller can therefore
     * verify the Eol file with checkEolFile before calling writeEolFile.
     */
    interface Model extends IDefaultModel<EolRewriteCacheDetailsDataModel> {

        /**
         * 准备 写入读控单元 操作
         *
         * @param consumer 异步调用
         */
        void writeEolReturn(ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumer);

        /**
         * 校验Eol文件
         *
         * @param localFile 文件路径
         * @param consumer  异步调用
         */
        void checkEolFile(File localFile, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumer);

        /**
         * 写入Eol文件
         *
         * @param localFile 文件路径
         * @param consumer  异步调用
         */
        void writeEolFile(File localFile, ExecuteConsumer<EolRewriteCacheDetailsDataModel> consumer);

        /**
         * 获取读写控单元进度的帮助类
         *
         * @param consumer 异步调用
         */
        void obtainNotification(ExecuteConsumer<UpdateProgressInfoEntity> consumer);
    }
}
