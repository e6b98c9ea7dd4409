package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.AccountActivationEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.SihTechnicianActionImpl;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiSihBindingBoxController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.SihBindingBoxDataModel;
import com.zendador.sdk.knife.annotation.Controller;

/**
 * Binds a box (by its Wi-Fi name) to a technician account through technician/activate.
 */
@RequiresDataModel(SihBindingBoxDataModel.class)
@Controller(name = "bindingBoxController")
public class SihBindingBoxControllerImpl extends AbstractDetectionController<SihBindingBoxDataModel> implements RmiSihBindingBoxController {

    /**
     * The callers pass the user name, the password and the box's Wi-Fi name, in this order. The
     * model is emitted once: successful with the binding info when the server bound the box,
     * otherwise with the server's reason (e.g. the box belongs to another account).
     */
    @Override
    public DataModelObservable<SihBindingBoxDataModel> BindingBox(String userId, String vin, String boxId) {
        return DataModelObservable.put(emitter -> ServiceApiManager.getInstance()
                .put(new SihTechnicianActionImpl().activate(userId, vin, boxId))
                .execute(new Callback<ResponseResult<AccountActivationEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<AccountActivationEntity> result) {
                        $model().setBindingInfo(userId, vin, boxId);
                        $model().setSuccessful(true);
                        $model().setMessageType(DataModel.MessageType.Null);
                        $model().setMessage(result.getMsg());
                        emitter.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        $model().setSuccessful(false);
                        $model().setMessageType(DataModel.MessageType.Toast);
                        $model().setMessage(getContext().getResources()
                                .getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                        emitter.onNext($model());
                    }
                }));
    }
}
