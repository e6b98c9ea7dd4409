/*
 * Controller that fills an expert-user data model from server calls. queryUserList lists the
 * experts for the signed-in user's name. queryUser picks one expert locally by client id and then
 * replaces it with the server's copy. queryUserSeating copies the queue number onto the item
 * queryUser selected, so it depends on that selection already existing. Each query returns a
 * DataModelObservable whose subscribe starts the request and passes the emitter to a
 * ResponseResultCallback. Success writes server data into $model(), and error sets an Alert
 * message resolved from the server code.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserSeatingEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiExpertUserController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

@RequiresDataModel(ExpertUserDataModel.class)
@Controller(name = "expertUserController")
public class DefaultExpertUserControllerImpl extends AbstractController<ExpertUserDataModel> implements RmiExpertUserController {

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserList() {
        return DataModelObservable.put(new ObservableOnSubscribe<ExpertUserDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                // The user name comes from the user-info controller's model chain, and any
                // exception along that chain is caught here instead of failing the stream.
                String userName;
                try {
                    userName = getUserInfoController().$model().getUserInfo().getUserName();
                } catch (Exception e) {
                    // On that failure the model gets an empty list and an Alert message and is
                    // emitted and completed directly. The return keeps the server request from
                    // running without a user name.
                    $model().setMessage(getContext().getString(R.string.null_exception_tip));
                    $model().setMessageType(DataModel.MessageType.Alert);
                    $model().setItems(new ArrayList<ExpertUserEntity>());
                    emitter.onNext($model());
                    emitter.onComplete();
                    return;
                }
                // The emitter goes to the callback rather than being signalled in this method.
                ServiceApiManager.getInstance().put(getClientApiProvider().expertAction().listBySuser(userName)).execute(new ResponseResultCallback<ResponseResult<List<ExpertUserEntity>>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<List<ExpertUserEntity>> result) {
                        // The server list replaces the model's items, which queryUser later
                        // searches by client id.
                        $model().setItems(result.getData());
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        // ServerCode maps the raw error code to a string resource, so the Alert
                        // shows a localized text instead of the code.
                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        $model().setMessageType(DataModel.MessageType.Alert);
                        // Items are reset to an empty list, so a later queryUser loops over
                        // nothing rather than over entries from an earlier call.
                        $model().setItems(new ArrayList<ExpertUserEntity>());
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUser(final String clientId) {
        return DataModelObservable.put(new ObservableOnSubscribe<ExpertUserDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                // Local pre-selection takes the first item whose client id matches, ignoring case.
                // For example, "ab12" matches an item with "AB12". A null clientId or no match
                // leaves selectedItem null.
                ExpertUserEntity selectedItem = null;
                for(ExpertUserEntity expertUser : $model().getItems()) {
                    if(null != clientId && clientId.equalsIgnoreCase(expertUser.getClientId())) {
                        selectedItem = expertUser;
                        break;
                    }
                }
                $model().setSelectedItem(selectedItem);
                // On success the server copy overwrites the local pick. On error the local pick,
                // possibly null, stays selected next to the Alert message.
                ServiceApiManager.getInstance().put(getClientApiProvider().expertAction().get(null, clientId)).execute(new ResponseResultCallback<ResponseResult<ExpertUserEntity>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<ExpertUserEntity> result) {
                        ExpertUserEntity expertUser = result.getData();
                        $model().setSelectedItem(expertUser);
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        $model().setMessageType(DataModel.MessageType.Alert);
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> queryUserSeating(final String clientId) {
        return DataModelObservable.put(new ObservableOnSubscribe<ExpertUserDataModel>() {
            @Override
            public void subscribe(final ObservableEmitter<ExpertUserDataModel> emitter) throws Exception {
                // Only the queue number of the seating result is used; the rest of the selected
                // item is left as it was.
                ServiceApiManager.getInstance().put(getClientApiProvider().expertAction().getSeating(clientId)).execute(new ResponseResultCallback<ResponseResult<ExpertUserSeatingEntity>>(emitter) {
                    @Override
                    protected void onSuccessResult(ResponseResult<ExpertUserSeatingEntity> result) {
                        ExpertUserSeatingEntity userSeatingEntity = result.getData();
                        // Relies on getSelectedItem() being non-null, as set by an earlier
                        // queryUser.
                        $model().getSelectedItem().setQueueNum(userSeatingEntity.getQueueNum());
                    }

                    @Override
                    protected void onErrorResult(ErrorResult result) {
                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                        $model().setMessageType(DataModel.MessageType.Alert);
                    }
                });
            }
        });
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> requestRemote(ExpertUserEntity user, String name, String phone) {
        return null;
    }

    @Override
    public DataModelObservable<ExpertUserDataModel> transferRemote(ExpertUserEntity user) {
        return null;
    }
}
