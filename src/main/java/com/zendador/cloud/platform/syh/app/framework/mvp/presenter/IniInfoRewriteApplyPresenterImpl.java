/*
 * Submits a rewrite application, or keeps it locally when it cannot be sent. With a remote
 * connection the model submits the entry. On success, when isRemoveCache is true, the entry's
 * stored photos and its cache row are removed. On failure, or with no connection, the entry and
 * each of its local photos are saved to the local tables. Each saved photo is tagged with the
 * entry's entity id as its apply order id.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.msg.remote.RemoteManager;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.dao.SihIniInfoRewritePhotoDao;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.IIniInfoRewriteApplyFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.model.IniInfoRewriteApplyModelImpl;
import com.zendador.cloud.platform.syh.app.tools.WiFiConnectionUtil;

import java.io.File;
import java.util.List;

public class IniInfoRewriteApplyPresenterImpl
        extends DefaultPresenter<
        IIniInfoRewriteApplyFunction.View,
        IIniInfoRewriteApplyFunction.Model,
        IniInfoRewriteApplyDataModel> implements IIniInfoRewriteApplyFunction.Presenter {

    @Override
    protected IIniInfoRewriteApplyFunction.Model onCreateModel(Context context) {
        return new IniInfoRewriteApplyModelImpl(context);
    }

    @Override
    public void submitApply(IniInfoApplyInputCacheEntity cacheEntity, boolean isRemoveCache) {
        Context context = getContext();
        if (WiFiConnectionUtil.isDualWiFi(context)) {
            getUiHelper().showToast(context.getResources().getString(R.string.dual_wifi_hint));
            return;
        }

        // The progress indicator is dismissed on every path below: inside the callback when
        // connected, or straight away when not.
        getUiHelper().showProgress();
        if (RemoteManager.getInstance().isConnected()) {
            $model().submitApply(cacheEntity, result -> {
                getUiHelper().dismissProgress();
                if (result.isSuccessful()) {
                    if (isRemoveCache) {
                        List<IniInfoRewriteApplyPhotoEntity> photos = cacheEntity.getLocalPhotos();
                        SihIniInfoRewritePhotoDao photoDao = new SihIniInfoRewritePhotoDao();
                        // Paths are compared as string prefixes against this folder, so only files
                        // under it are deleted.
                        String cameraPath = StrategyApplication.getInstance().getConfiguration().createRelateFileInData("Camera").getCurrent().getPath();
                        for (IniInfoRewriteApplyPhotoEntity photoEntity : photos) {
                            // Only a photo with a positive entity id, one that was stored, is
                            // removed. Its file goes only when the app's camera took it; a photo
                            // picked from the album is the user's own.
                            if (photoEntity.getEntityId() > 0) {
                                String path = photoEntity.getFilePath();
                                if (path != null && path.startsWith(cameraPath)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // The photo row is deleted even when its file was kept or no
                                // longer exists.
                                photoDao.delete(photoEntity);
                            }
                        }

                        // The cache row is deleted after its photos, whose rows were tagged with
                        // its entity id when saved.
                        new IniInfoRewriteApplyInputCacheTableDao().delete(cacheEntity);
                    }

                    // Success reaches the view twice: first submitSuccess, then the data-model
                    // update with the result.
                    IIniInfoRewriteApplyFunction.View view = getViewType();
                    view.submitSuccess();
                    view.onUpdateDataModel(result);
                } else {
                    getUiHelper().dismissProgress();
                    // The entry is saved before its photos, then each photo records the entry's
                    // entity id as a string, for example 42 becomes "42".
                    new IniInfoRewriteApplyInputCacheTableDao().save(cacheEntity);
                    List<IniInfoRewriteApplyPhotoEntity> photos = cacheEntity.getLocalPhotos();
                    SihIniInfoRewritePhotoDao photoDao = new SihIniInfoRewritePhotoDao();
                    for (IniInfoRewriteApplyPhotoEntity photoEntity : photos) {
                        photoEntity.setApplyOrderId(cacheEntity.getEntityId() + "");
                        photoDao.save(photoEntity);
                    }

                    getViewType().submitError(result);
                }
            });
        } else {
            getUiHelper().dismissProgress();
            // Without a connection nothing is sent. The entry and photos are stored as on a failed
            // submit, and the view gets cacheSuccess instead of an error.
            new IniInfoRewriteApplyInputCacheTableDao().save(cacheEntity);
            List<IniInfoRewriteApplyPhotoEntity> photos = cacheEntity.getLocalPhotos();
            SihIniInfoRewritePhotoDao photoDao = new SihIniInfoRewritePhotoDao();
            for (IniInfoRewriteApplyPhotoEntity photoEntity : photos) {
                photoEntity.setApplyOrderId(cacheEntity.getEntityId() + "");
                photoDao.save(photoEntity);
            }

            getViewType().cacheSuccess();
        }
    }
}
