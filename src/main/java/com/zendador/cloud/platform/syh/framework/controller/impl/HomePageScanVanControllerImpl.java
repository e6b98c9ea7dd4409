/*
 * Looks up vehicle ECU info for a scanned string through the client API. The request runs on the
 * io scheduler and its callback is observed on the main thread. Each outcome updates the
 * controller's own model and emits it once: success stores the returned entity, and failure sets a
 * toast with the scan_van_invalid text.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.QueryVehicleEcuInfoEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl.ClientApiProvider;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiHomePageScanVanController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.HomePageScanVanDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@RequiresDataModel(HomePageScanVanDataModel.class)
@Controller(name = "homePageScanVanController")
public class HomePageScanVanControllerImpl extends AbstractDetectionController<HomePageScanVanDataModel> implements RmiHomePageScanVanController {
    @Override
    public DataModelObservable<HomePageScanVanDataModel> scanVan(String request) {
        return DataModelObservable.put(emitter -> {
            ClientApiProvider provider = new ClientApiProvider();
            ServiceApiManager.getInstance()
                    .put(provider.ecuAction()
                            .queryVehicleEcuInfo(request, null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .execute(new Callback<ResponseResult<QueryVehicleEcuInfoEntity>>() {
                        @Override
                        public void onSuccess(ResponseResult<QueryVehicleEcuInfoEntity> entity) {
                            // A response with an empty vehicle model is handled like a failed
                            // request: same flag, message type and text. Data is stored only when
                            // a vehicle model is present.
                            if (Utils.isTextEmpty(entity.getData().getVehicleModel())) {
                                $model().setSuccessful(false);
                                $model().setMessageType(DataModel.MessageType.Toast);
                                $model().setMessage(getContext().getResources().getString(R.string.scan_van_invalid));
                                emitter.onNext($model());
                            } else {
                                $model().setQueryVehicleEcuInfoEntity(entity.getData());
                                $model().setSuccessful(true);
                                emitter.onNext($model());
                            }
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            // A network or server failure gives no error detail to the user, only
                            // the same invalid-scan toast as an empty result.
                            $model().setSuccessful(false);
                            $model().setMessageType(DataModel.MessageType.Toast);
                            $model().setMessage(getContext().getResources().getString(R.string.scan_van_invalid));
                            emitter.onNext($model());
                        }
                    });
        });
    }
}
