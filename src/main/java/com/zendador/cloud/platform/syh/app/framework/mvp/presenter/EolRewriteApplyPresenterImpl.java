/*
 * Submits an EOL rewrite application, or stores it locally when submitting is not possible. The
 * dual WiFi check comes first and aborts with a toast. When the remote connection is up, the model
 * submits the application. After success, and only when a result view is requested, the stored
 * photos and the cached application record are deleted. After a failure, or when not connected,
 * the application is saved to the local cache table and each photo is saved linked to it. The view
 * is then told whether the application was submitted, failed or was only cached.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.dao.SihEolRewritePhotoDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IEolRewriteApplyFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.EolRewriteApplyModelImpl;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;

import java.util.List;

public class EolRewriteApplyPresenterImpl extends DefaultPresenter<
        IEolRewriteApplyFunction.View,
        IEolRewriteApplyFunction.Model,
        EolRewriteApplyDataModel>
        implements IEolRewriteApplyFunction.Presenter {

    @Override
    protected EolRewriteApplyModelImpl onCreateModel(Context context) {
        return new EolRewriteApplyModelImpl(context);
    }

    @Override
    public void submitApply(EolRewriteApplyInputCacheEntity applyEntity, boolean showResultView) {
        Context context = getContext();
        if (WiFiConnectionUtil.isDualWiFi(context)) {
            getUiHelper().showToast(context.getResources().getString(R.string.dual_wifi_hint));
            return;
        }

        getUiHelper().showProgress();
        // The connection state is read once here, so the branch is chosen before any network call.
        if (RemoteManager.getInstance().isConnected()) {
            $model().submitApply(applyEntity, model -> {
                getUiHelper().dismissProgress();
                if (model.isSuccessful()) {
                    // When showResultView is false the cached application and its photos are left
                    // in place after a successful submit.
                    if (showResultView) {
                        List<EolRewriteApplyPhotoEntity> localPhotos = applyEntity.getLocalPhotos();
                        SihEolRewritePhotoDao sihEolRewritePhotoDao = new SihEolRewritePhotoDao();
                        for (EolRewriteApplyPhotoEntity photoEntity : localPhotos) {
                            // Only a photo with a positive entity id, one that was stored, is
                            // deleted.
                            if (photoEntity.getEntityId() > 0) {
                                photoEntity.getFilePath();
                                sihEolRewritePhotoDao.delete(photoEntity);
                            }
                        }

                        // The cached application record is removed only after its stored photos,
                        // so no photo outlives its application in this path.
                        new EolRewriteApplyInputCacheTableDao().delete(applyEntity);
                    }
                    getViewType().submitSuccess();
                    getViewType().onUpdateDataModel(model);
                } else {
                    getUiHelper().dismissProgress();
                    // The application is saved before its photos so each photo's applyOrderId can
                    // be taken from the application's entity id as it stands after the save.
                    new EolRewriteApplyInputCacheTableDao().save(applyEntity);

                    List<EolRewriteApplyPhotoEntity> localPhotos = applyEntity.getLocalPhotos();
                    SihEolRewritePhotoDao sihEolRewritePhotoDao = new SihEolRewritePhotoDao();
                    for (EolRewriteApplyPhotoEntity photoEntity : localPhotos) {
                        // The entity id is turned into a string by concatenating it with an empty
                        // string.
                        photoEntity.setApplyOrderId(applyEntity.getEntityId() + "");
                        sihEolRewritePhotoDao.save(photoEntity);
                    }

                    // The view learns of the failure only after the application and photos are
                    // stored, so a retry can find them in the cache.
                    getViewType().submitError(model);
                }
            });
        } else {
            // 远程未连接，数据缓存
            getUiHelper().dismissProgress();
            new EolRewriteApplyInputCacheTableDao().save(applyEntity);

            List<EolRewriteApplyPhotoEntity> localPhotos = applyEntity.getLocalPhotos();
            SihEolRewritePhotoDao sihEolRewritePhotoDao = new SihEolRewritePhotoDao();
            for (EolRewriteApplyPhotoEntity photoEntity : localPhotos) {
                photoEntity.setApplyOrderId(applyEntity.getEntityId() + "");
                sihEolRewritePhotoDao.save(photoEntity);
            }

            // cacheSuccess, not submitSuccess, tells the view the application was only stored
            // locally.
            getViewType().cacheSuccess();
        }
    }
}
