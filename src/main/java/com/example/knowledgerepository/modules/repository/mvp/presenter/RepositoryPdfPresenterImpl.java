/*
 * PDF presenter that chooses between showing a local copy and downloading. loadPdf shows the file
 * at the given path only when it exists and the DAO entry for the current article is marked
 * completed; a missing file, a missing entry or an unfinished entry each lead to downLoadPdf. The
 * download reports progress as a percentage. On success it marks the entry completed and shows the
 * file at the path stored in that entry, so loadPdf's own path is used only for the existence
 * check and the direct display. On failure it shows a toast and dismisses the progress.
 */
package com.example.knowledgerepository.modules.repository.mvp.presenter;

import android.content.Context;

import com.example.knowledgerepository.R;
import com.example.knowledgerepository.modules.repository.api.domain.SihPdfEntity;
import com.example.knowledgerepository.modules.repository.dao.SIHRepositoryPDFDownLoadDao;
import com.example.knowledgerepository.modules.repository.model.RepositoryDataModel;
import com.example.knowledgerepository.modules.repository.mvp.function.IRepositoryPdfFunction;
import com.example.knowledgerepository.modules.repository.mvp.model.RepositoryPdfModelImpl;
import com.example.knowledgerepository.modules.repository.utils.CommonDownloadManager;
import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;

import java.io.File;

public class RepositoryPdfPresenterImpl extends DefaultPresenter<IRepositoryPdfFunction.View, IRepositoryPdfFunction.Model, RepositoryDataModel>
        implements IRepositoryPdfFunction.Presenter {
    @Override
    public void loadPdf(String path) {
        if (isExist(path)) {//如果本地路径存在，去查找对应的pdf文件的状态
            // The id is read through this presenter's data model here, while downLoadPdf reads it
            // through the model's controller.
            int id = $dataModel().getCurrentknowledgeEntity().getId();
            SIHRepositoryPDFDownLoadDao downLoadDao = new SIHRepositoryPDFDownLoadDao();
            SihPdfEntity sihPdfEntity = downLoadDao.queryByEntityID(id);
            // A null entry means no download was ever recorded for this article; as with an
            // unfinished one, the file at the path is not opened and is fetched again.
            if (sihPdfEntity != null) {
                if (sihPdfEntity.isDownloadCompleted()) {
                    getViewType().showPdf(new File(path));
                } else {
                    downLoadPdf();//去下载文章
                }
            } else {
                downLoadPdf();
            }
        } else {
            downLoadPdf();//去下载文章
        }
    }

    private void downLoadPdf() {
        // The id is captured when the download starts, not read again when it completes.
        final int id = $model()
                .getController().$model()
                .getCurrentknowledgeEntity().getId();
        // Shows a loading text first; onUpdate later replaces it with the percentage.
        getUiHelper().showProgress(R.string.sih_repository_loading);
        // This callback is reached only for non-PDF files, with the empty File; the view check
        // skips display once the view is gone.
        $model().downloadPdf(new ExecuteConsumer() {
            @Override
            public void accept(Object o) throws Exception {
                getUiHelper().dismissProgress();
                File file = (File) o;
                if (getViewType() != null) {
                    getViewType().showPdf(file);
                }
            }
        }, new CommonDownloadManager.DownloadProgressListener() {

            @Override
            public void onUpdate(long progress, long max) {
                // Worked example: progress 512 of max 2048 gives 25.0, and because Math.floor
                // returns a double the label reads "25.0%".
                getUiHelper().showProgress(Math.floor((double) progress / max * 100.0) + "%");
            }

            @Override
            public void onSuccess(File file) {
                // Any exception while updating the entry or showing the file is printed and not
                // rethrown.
                try {
                    // Uses the id captured when the download started.
                    SIHRepositoryPDFDownLoadDao downLoadDao = new SIHRepositoryPDFDownLoadDao();
                    SihPdfEntity sihPdfEntity = downLoadDao.queryByEntityID(id);
                    sihPdfEntity.setDownloadCompleted(true);
                    downLoadDao.save(sihPdfEntity);
                    // The progress is dismissed only while the view is still attached; otherwise
                    // neither UI call is made.
                    if (getViewType() != null) {
                        getUiHelper().dismissProgress();
                        // Shows the path recorded in the DAO when the download started, not the
                        // listener's file argument.
                        getViewType().showPdf(new File(sihPdfEntity.getPath()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // The DAO entry stays marked not completed, so the next loadPdf starts a new
                // download.
                RepositoryPdfPresenterImpl.this.getUiHelper().showToast(R.string.sih_repository_pdf_loading_fail);
                RepositoryPdfPresenterImpl.this.getUiHelper().dismissProgress();
            }
        });
    }

    @Override
    protected IRepositoryPdfFunction.Model onCreateModel(Context context) {
        return new RepositoryPdfModelImpl(context);
    }

    /**
     * Checks existence only; a partial file from an interrupted download also passes, which is why
     * loadPdf also consults the DAO entry.
     */
    private boolean isExist(String path) {
        File file = new File(path);
        return file.exists();
    }
}
