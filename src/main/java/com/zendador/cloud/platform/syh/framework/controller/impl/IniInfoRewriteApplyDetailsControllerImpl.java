/*
 * Fetches one rewrite application item from the server and records it in the local rewrite cache
 * table, wrapping each call in a DataModelObservable. getApplyDetails loads the item for an id
 * into the controller's data model. cacheDetails first reports the item to the server and saves it
 * to IniInfoRewriteCacheTableDao only after the server accepts it; the cache-list controller reads
 * those rows. Both requests are subscribed on the IO scheduler and observed on the Android main
 * thread, so every callback, including the DAO save, runs on the main thread. Each callback writes
 * its outcome into $model() and pushes it with one onNext.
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
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteApplyDetailsController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteApplyDetailsDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@Controller(name = "iniInfoReWriteApplyDetailsController")
@RequiresDataModel(IniInfoRewriteApplyDetailsDataModel.class)
public class IniInfoRewriteApplyDetailsControllerImpl extends AbstractDetectionController<IniInfoRewriteApplyDetailsDataModel>
        implements RmiIniInfoRewriteApplyDetailsController {

    @Override
    public DataModelObservable<IniInfoRewriteApplyDetailsDataModel> getApplyDetails(String id) {
        return DataModelObservable.put((ObservableEmitter<IniInfoRewriteApplyDetailsDataModel> emitter) -> {

            ClientApiProvider apiClient = new ClientApiProvider();

            // The request is queued on ServiceApiManager and its result arrives through the
            // Callback. The lambda itself emits nothing, so the observable's value comes only from
            // onSuccess or onFailure below.
            ServiceApiManager.getInstance()
                    .put(apiClient.iniInfoAction().getWriteApplyInfo(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<IniInfoRewriteApplyItemEntity>>() {

                        @Override
                        public void onSuccess(ResponseResult<IniInfoRewriteApplyItemEntity> result) {
                            // result.getData() is stored as it is. This path sets no message or
                            // message type, so those keep whatever the model already held.
                            $model().setIniInfoRewriteApplyItemEntity(result.getData());
                            $model().setSuccessful(true);
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            // The server error code becomes a localised string:
                            // ServerCode.parseCode maps result.getCode() to a ServerCode, and its
                            // message resource id is resolved through the context's resources and
                            // shown as a toast.
                            $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }

                    });
        });
    }

    @Override
    public DataModelObservable<IniInfoRewriteApplyDetailsDataModel> cacheDetails(IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity) {
        return DataModelObservable.put(emitter -> {

            ClientApiProvider apiClient = new ClientApiProvider();

            // The item's numeric id is sent as a String, so id 42 becomes "42". The local save
            // happens only in onSuccess, so a failed request leaves the cache table unchanged.
            ServiceApiManager.getInstance()
                    .put(apiClient.iniInfoAction().setDownloadVisible(String.valueOf(iniInfoRewriteApplyItemEntity.getId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<String>>() {

                        @Override
                        public void onSuccess(ResponseResult<String> result) {
                            // A new DAO is created for each save, and the save runs on the main
                            // thread because of the observeOn above. The confirmation uses a local
                            // string resource shown as an Alert, while failures use a Toast.
                            IniInfoRewriteCacheTableDao dao = new IniInfoRewriteCacheTableDao();
                            dao.save(iniInfoRewriteApplyItemEntity);
                            $model().setSuccessful(true);
                            $model().setMessage(getContext().getResources().getString(R.string.ini_info_rewrite_cache_success));
                            $model().setMessageType(DataModel.MessageType.Alert);
                            emitter.onNext($model());
                        }

                        @Override
                        public void onFailure(ErrorResult result) {
                            // Failure handling is the same as in getApplyDetails: successful is
                            // false and the mapped server error is shown as a toast.
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                            emitter.onNext($model());
                        }

                    });
        });
    }

}
