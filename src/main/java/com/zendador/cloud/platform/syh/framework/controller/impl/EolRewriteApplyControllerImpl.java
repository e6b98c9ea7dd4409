package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyPhotoEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.FileUploadEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.NetworkPhoto;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteApplyController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller that submits an EOL rewrite application: the local photos are uploaded first, then
 * the application is posted with the uploaded photos.
 */
@RequiresDataModel(EolRewriteApplyDataModel.class)
@Controller(name = "eolReWriteApplyController")
public class EolRewriteApplyControllerImpl extends AbstractDetectionController<EolRewriteApplyDataModel> implements RmiEolRewriteApplyController {

    /**
     * Emits the model once: successful with a toast when the server accepted the application,
     * otherwise unsuccessful with an alert (upload failed) or a toast (submit refused).
     */
    @Override
    public DataModelObservable<EolRewriteApplyDataModel> submitApply(final EolRewriteApplyInputCacheEntity cache) {
        return DataModelObservable.put(emitter -> {
            final ClientApiProvider clientApiProvider = new ClientApiProvider();
            List<EolRewriteApplyPhotoEntity> localPhotos = cache.getLocalPhotos() != null
                    ? cache.getLocalPhotos() : new ArrayList<>();
            // Uploads run concurrently; one failed upload fails the whole list.
            Observable<List<NetworkPhoto>> uploads = Observable.fromIterable(localPhotos)
                    .flatMap(localPhoto -> clientApiProvider.fileUploadAction()
                            .upload(new File(localPhoto.getFilePath()))
                            .map(response -> {
                                FileUploadEntity data = response.getData();
                                return new NetworkPhoto(data.getOri(), data.getUrl(), "" + data.getFileSize());
                            }))
                    .toList()
                    .toObservable();
            ServiceApiManager.getInstance()
                    .put(uploads)
                    .execute(new Callback<List<NetworkPhoto>>() {
                        @Override
                        public void onSuccess(List<NetworkPhoto> photos) {
                            cache.setPhotos(photos);
                            submit(cache, clientApiProvider, emitter);
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Alert);
                            $model().setMessage(getContext().getResources().getString(R.string.upload_time_out));
                            emitter.onNext($model());
                        }
                    });
        });
    }

    private void submit(EolRewriteApplyInputCacheEntity cache, ClientApiProvider clientApiProvider,
                        ObservableEmitter<EolRewriteApplyDataModel> emitter) {
        ServiceApiManager.getInstance()
                .put(clientApiProvider.eolOrderAction().add(cache)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        $model().setSuccessful(true);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources().getString(R.string.eol_rewrite_apply_submit_success));
                        emitter.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult result) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources()
                                .getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        emitter.onNext($model());
                    }
                });
    }
}
