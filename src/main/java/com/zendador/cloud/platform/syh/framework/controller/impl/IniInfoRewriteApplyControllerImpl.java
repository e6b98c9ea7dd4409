/*
 * Submits an info rewrite application in two stages. submitApply first uploads every local photo
 * and collects the results into one list. Only when the whole upload succeeds are those photos put
 * on the request and submitApplyApi sends the apply-write call. Every outcome sets the controller
 * model's success flag, message type and message, then emits the model. Upload failure shows an
 * alert with the upload timeout text, while submit results show toasts.
 */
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
import com.zendador.cloud.platform.syh.app.business.api.domain.FileUploadEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.NetworkPhoto;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

@RequiresDataModel(IniInfoRewriteApplyDataModel.class)
@Controller(name = "iniInfoReWriteApplyController")
public class IniInfoRewriteApplyControllerImpl extends AbstractDetectionController<IniInfoRewriteApplyDataModel> implements RmiIniInfoRewriteApplyController {


    @Override
    public DataModelObservable<IniInfoRewriteApplyDataModel> submitApply(final IniInfoApplyInputCacheEntity request) {
        return DataModelObservable.put(emitter -> {
            final ClientApiProvider clientApiProvider = new ClientApiProvider();
            //多个文件批量上传
            Observable<List<NetworkPhoto>> observable = Observable.fromIterable(request.getLocalPhotos())
                    .flatMap(localPhoto -> new ClientApiProvider().fileUploadAction()
                            .upload(new File(localPhoto.getFilePath()))
                            .map(fileUploadEntityResponseResult -> {
                                final FileUploadEntity data = fileUploadEntityResponseResult.getData();
                                // The file size becomes text by string concatenation, so a size of
                                // 2048 is sent as "2048".
                                return new NetworkPhoto(data.getOri(), data.getUrl(), "" + data.getFileSize());
                            })).toList().toObservable();
            ServiceApiManager.getInstance()
                    .put(observable)
                    .execute(new Callback<List<NetworkPhoto>>() {
                        @Override
                        public void onSuccess(List<NetworkPhoto> photos) {
                            // Replaces the request's photos with the uploaded list, modifying the
                            // caller's object, before the same provider is used for the submit.
                            request.setPhotos(photos);
                            submitApplyApi(request, clientApiProvider, emitter);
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


    private void submitApplyApi(final IniInfoApplyInputCacheEntity request,
                                final ClientApiProvider clientApiProvider,
                                ObservableEmitter<IniInfoRewriteApplyDataModel> emitter) {
        ServiceApiManager.getInstance()
                .put(clientApiProvider.iniInfoAction().applyWrite(request)
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread()))
                .execute(new Callback<ResponseResult<String>>() {
                    @Override
                    public void onSuccess(ResponseResult<String> entity) {
                        // Success ignores the response body and only sets a fixed confirmation
                        // toast.
                        $model().setSuccessful(true);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources().getString(R.string.eol_rewrite_apply_submit_success));
                        emitter.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult errorResult) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        // The server error code is turned into a localized message through
                        // ServerCode's message resource, so different codes show different toasts.
                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(errorResult.getCode()).getMessageResId()));
                        emitter.onNext($model());
                    }
                });
    }


}
