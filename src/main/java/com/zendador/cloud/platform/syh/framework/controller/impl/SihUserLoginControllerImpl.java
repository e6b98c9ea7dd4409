/*
 * Handles technician login and the fetch of the logged-in user's profile for UserInfoDataModel.
 * login sends the credentials as a remote conversation message. On success it stores them in
 * preferences and the local login table, then calls get, which looks up the technician by the
 * stored user name through the service API. The model emitted by login is the one get produces, so
 * a failed profile fetch turns a successful login into an unsuccessful result. Error replies
 * become an alert, a repeat-login flag, or the base callback's handling.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.ResponseMsg;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.DefaultUserInfoControllerImpl;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihTechnicianUserEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.SihTechnicianActionImpl;
import com.zendador.sdk.knife.annotation.Controller;

@RequiresDataModel(UserInfoDataModel.class)
@Controller(name = "loginController")
public class SihUserLoginControllerImpl extends DefaultUserInfoControllerImpl  {

    /**
     * Reply code that onErrorMessage treats as the account having no bound box. It is shown as an
     * Alert instead of going to the base callback.
     */
    public static final int LOGIN_WIFI_NOT = 1005;


    @Override
    public DataModelObservable<UserInfoDataModel> get() {

        // The user name is read from the sdk LoginInfoEntityPreferencesFactory, while login writes
        // to the strategy-core class of the same name. Both callback paths emit the model, and
        // neither completes the emitter.
        return DataModelObservable.put(emitter -> ServiceApiManager
                .getInstance()
                .put(new SihTechnicianActionImpl()
                        .get(LoginInfoEntityPreferencesFactory.get().getUserName()))
                .execute(new Callback<ResponseResult<SihTechnicianUserEntity>>() {
                    @Override
                    public void onSuccess(ResponseResult<SihTechnicianUserEntity> response) {
                        $model().setSuccessful(true);
                        ($model()).setUserInfo(response.getData());
                        emitter.onNext($model());
                    }

                    @Override
                    public void onFailure(ErrorResult error) {
                        $model().setSuccessful(false);
                        // Server error codes become a localized Toast message through the resource
                        // id that ServerCode maps them to.
                        $model().setMessage(
                                getContext().getResources().getString(ServerCode.parseCode(error.getCode()).getMessageResId()));
                        $model().setMessageType(DataModel.MessageType.Toast);
                        emitter.onNext($model());
                    }
                }));
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo) {
        return DataModelObservable.put(emitter -> {
            //如果尝试登录，清空重复登录提示
            $model().setRepeatLogin(null);
            Conversation conversation = new Conversation();
            LoginInfoMsg loginInfoEntity = new LoginInfoMsg();
            // The client id is built from the technician client type and the user name. kick is
            // forwarded from the caller as given.
            loginInfoEntity.setClientId(ClientType.Technician, loginInfo.userName);
            loginInfoEntity.password = loginInfo.password;
            loginInfoEntity.kick = loginInfo.kick;
            conversation.send(RemoteMessageFactory.createRemoteMessage(
                    new LoginControllerHandler.Methods.LoginMethod(loginInfoEntity)),
                    new ResponseMessageCallback(emitter) {
                        @Override
                        public void onSuccessMessage(RemoteMessage remoteMessage) {
                            com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory.get()
                                    .setUserName(loginInfo.userName);
                            com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory.get()
                                    .setPassword(loginInfo.password);

                            LoginInfoTableDao dao = new LoginInfoTableDao();
                            // Upsert by user name. A new user gets the caller's whole
                            // LoginInfoEntity saved; an existing row keeps its other fields and
                            // only its password is replaced.
                            LoginInfoEntity entity = dao.queryByUserName(loginInfo.userName);
                            if (entity == null) {
                                //记录为空,保存这条记录
                                dao.save(loginInfo);
                            } else {
                                //记录已存在，修改这条记录
                                entity.password = loginInfo.password;
                                dao.save(entity);
                            }

                            $model().setSuccessful(true);
                            $model().setLoginInfo(loginInfo);
                            //再获取用户信息
                            get().execute(o -> emitter.onNext(o));
                        }

                        @Override
                        public void onErrorMessage(RemoteMessage remoteMessage) {
                            ResponseMsg responseMsg = ResponseMsgFactory.parseResponse(remoteMessage.getArgs());
                            //账号未绑定盒子
                            if (responseMsg.getCode() == LOGIN_WIFI_NOT) {
                                $model().setMessage(getContext().getResources().getString(R.string.not_binding_box));
                                $model().setSuccessful(false);
                                $model().setMessageType(DataModel.MessageType.Alert);
                                emitter.onNext($model());
                            } else if (responseMsg.getCode() == ConversationCode.LOGIN_REPEATED.getCode()) {
                                //重复登录
                                $model().setRepeatLogin(true);
                                super.onErrorMessage(remoteMessage);
                            } else {
                                super.onErrorMessage(remoteMessage);
                            }
                        }
                    });
        });
    }

}
