/*
 * Starts the PDF download for the article currently held by the repository controller's data
 * model. It first checks the stored file name's suffix; for other files it answers the callback at
 * once. For PDFs it records a not-completed entry keyed by the article id with the local path,
 * then gives the online and local paths to the shared download manager. Progress and completion go
 * to the caller's listener, whose onSuccess in the presenter marks the entry completed. The
 * controller is looked up by name on each call rather than injected.
 */
package com.example.knowledgerepository.modules.repository.mvp.model;

import android.content.Context;

import com.example.knowledgerepository.modules.repository.api.domain.SihPdfEntity;
import com.example.knowledgerepository.modules.repository.api.domain.konwledge.KnowledgeEntity;
import com.example.knowledgerepository.modules.repository.controller.RmiRepositoryController;
import com.example.knowledgerepository.modules.repository.dao.SIHRepositoryPDFDownLoadDao;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryPdfFunction;
import com.example.knowledgerepository.modules.repository.utils.CommonDownloadManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.io.File;
import java.util.Locale;

public class RepositoryPdfModelImpl extends DefaultModel<RepositoryDataModel> implements IRepositoryPdfFunction.Model {

    /**
     * Holds the article id from the latest downloadPdf call; each call overwrites it.
     */
    int id;

    public RepositoryPdfModelImpl(Context context) {
        super(context);
    }

    @Override
    public void downloadPdf(ExecuteConsumer executeConsumer, CommonDownloadManager.DownloadProgressListener progressListener) {
        //执行下载任务
        KnowledgeEntity knowledgeEntity = getController().$model().getCurrentknowledgeEntity();
        // sysFileName must be non-null for the suffix test below.
        String sysFileName = knowledgeEntity.getSysFileName();
        id = knowledgeEntity.getId();
        // The suffix test ignores case and has no dot, so "a.pdf", "a.PDF" and "apdf" all pass.
        // Non-PDF files end here with an empty File and no download.
        if (!sysFileName.toLowerCase(Locale.ROOT).endsWith("pdf")) {
            try {
                executeConsumer.accept(new File(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        SIHRepositoryPDFDownLoadDao repositoryPDFDownLoadDao = new SIHRepositoryPDFDownLoadDao();

        //保存数据库
        SihPdfEntity sihPdfEntity = new SihPdfEntity();
        sihPdfEntity.setId(id);
        sihPdfEntity.setDownloadCompleted(false);
        // Both paths come from the same data model as the article; the local path saved here is
        // the one the presenter opens after a successful download.
        String localPdfPath = getController().$model().getLocalPdfPath();
        String onlinePdfPath = getController().$model().getOnlinePdfPath();
        sihPdfEntity.setPath(localPdfPath);
        repositoryPDFDownLoadDao.save(sihPdfEntity);


        CommonDownloadManager.getInstance().downloadFile(onlinePdfPath, localPdfPath, "", progressListener);
    }

    /**
     * Resolves the controller by name on every call and casts it; a differently typed object
     * registered under that name would fail the cast with ClassCastException.
     */
    @Override
    public RmiController<RepositoryDataModel> getController() {
        return (RmiRepositoryController) ControllerSupportWrapper.getController("repositoryController");
    }

}
