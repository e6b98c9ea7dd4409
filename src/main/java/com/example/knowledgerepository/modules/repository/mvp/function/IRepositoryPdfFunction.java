/*
 * Declares the contract for showing an article's PDF: the Presenter is given a local path, the
 * Model downloads the file while reporting progress to a download listener, and the View displays
 * a File.
 */
package com.example.knowledgerepository.modules.repository.mvp.function;

import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.utils.CommonDownloadManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

import java.io.File;

public interface IRepositoryPdfFunction {

    interface View extends IDefaultView<RepositoryDataModel> {
        /**
         * 显示界面
         */
        void showPdf(File file);

    }

    /**
     * The ExecuteConsumer here is raw, so its value arrives as Object; the implementation calls it
     * only for non-PDF files, and PDF results come through the progress listener instead.
     */
    interface Model extends IDefaultModel<RepositoryDataModel> {

        /**
         * 下载当前文章的pdf文件
         *
         * @param executeConsumer  非pdf文件时的回调
         * @param progressListener 下载进度监听
         */
        void downloadPdf(ExecuteConsumer executeConsumer, CommonDownloadManager.DownloadProgressListener progressListener);

    }

    /**
     * The path is where an already downloaded copy is looked for before any download starts.
     */
    interface Presenter {

        /**
         * 初始化界面数据
         */
        void loadPdf(String path);

    }

}
