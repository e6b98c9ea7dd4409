/*
 * Manages a technician client's login session through the shared model that `$model()` returns.
 * Each operation wraps its work in a `DataModelObservable` whose subscribe body fills that model
 * and passes it to the emitter. `login` and `loginMsgServer` send a `LoginMethod` remote message
 * over a new `Conversation`, and on success they chain into `get()`, which fetches the technician
 * profile before emitting. `logout` sends a `LogoutMethod` for the user stored in preferences.
 * `getUserRole` loads permissions into `RoleUserPermissionManager` unless the client is offline.
 * `loginMsgServer` and `getUserRole` read the login info that a successful `login` puts into the
 * model.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import com.zendador.cloud.platform.sdk.core.bridge.remote.protocol.RemoteMessage;
import com.zendador.cloud.platform.sdk.logger.Logger;
import com.zendador.cloud.platform.sdk.service.api.ServiceApiManager;
import com.zendador.cloud.platform.sdk.service.api.manager.Callback;
import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;
import com.zendador.cloud.platform.sdk.service.api.result.ResponseResult;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ConversationFactory;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntityPreferencesFactory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.RoleUserPermissionEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.security.role.RoleUserPermissionManager;
import com.zendador.cloud.platform.strategy.core.framework.controller.LoginControllerHandler;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.AbstractController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.RemoteMessageFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.bridge.ResponseMsgFactory;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ConversationCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.MessageStatus;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.ServerCode;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity.LoginInfoMsg;
import com.zendador.sdk.knife.annotation.Controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the controller named loginController and bound to `UserInfoDataModel`, which every
 * operation below fills and emits.
 */
@RequiresDataModel(UserInfoDataModel.class)
@Controller(name = "loginController")
public class DefaultUserInfoControllerImpl extends AbstractController<UserInfoDataModel> implements RmiUserInfoController {

    /**
     * Runs the base class's data model observable during construction, before any operation on
     * this controller can be called.
     */
    public DefaultUserInfoControllerImpl(){
        super();
        getDataModel().execute();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> initDataModel() {
        // Hands back the same observable the base class holds, rather than building a new one as
        // the other operations do.
        return super.getDataModel();
    }

    @Override
    public DataModelObservable<UserInfoDataModel> login(LoginInfoEntity loginInfo) {
        return DataModelObservable
                .put(new ObservableOnSubscribe<UserInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoDataModel> emitter) throws Exception {

                        // Clears the repeat-login flag at the start of each attempt, so a
                        // `LOGIN_REPEATED` result from an earlier try does not carry over; only
                        // `onErrorMessage` sets it to true again.
                        $model().setRepeatLogin(null);

                        Conversation conversation = new Conversation();

                        // The request carries a client id built from the Technician client type
                        // and the user name, plus the password and kick flag copied unchanged from
                        // the caller's entity.
                        LoginInfoMsg msgRequest = new LoginInfoMsg();
                            msgRequest.setClientId(ClientType.Technician, loginInfo.userName);
                            msgRequest.password = loginInfo.password;
                            msgRequest.kick = loginInfo.kick;

                        LoginControllerHandler.Methods.LoginMethod
                                methodObject = new LoginControllerHandler.Methods.LoginMethod(msgRequest);
                        RemoteMessage message = RemoteMessageFactory.createRemoteMessage(methodObject);

                        // The callback is built around this subscription's emitter, and the
                        // success branch emits only through the chained `get()`, so subscribers
                        // receive the model after the profile fetch has finished.
                        conversation.send(message, new ResponseMessageCallback(emitter){
                            @Override
                            public void onSuccessMessage(RemoteMessage message) {
                                // Credentials go into preferences only after the server has
                                // accepted the login, so a rejected attempt leaves the stored user
                                // name and password unchanged.
                                LoginInfoEntityPreferencesFactory.get().setUserName(loginInfo.userName);
                                LoginInfoEntityPreferencesFactory.get().setPassword(loginInfo.password);

                                // Upserts the local row by user name. An unknown user saves the
                                // caller's entity as it is. For a known user the stored row is
                                // kept and only its password is replaced; for example, an existing
                                // row for tech1 keeps its other fields and takes the new password.
                                LoginInfoTableDao dao = new LoginInfoTableDao();
                                LoginInfoEntity info = dao.queryByUserName(loginInfo.userName);
                                if(info == null) {
                                    dao.save(loginInfo);
                                } else {
                                    info.password = loginInfo.password;
                                    dao.save(info);
                                }

                                // These flags are set before `get()` runs, but if the profile
                                // fetch fails, `get()` sets successful back to false and adds a
                                // toast message, so the emitted model then reports failure even
                                // though the server accepted the login.
                                $model().setSuccessful(true);
                                $model().setLoginInfo(loginInfo);

                                get().execute(emitter::onNext);
                            }

                            @Override
                            public void onErrorMessage(RemoteMessage message) {
                                // Only a response code equal to `LOGIN_REPEATED` marks a repeat
                                // login; any other error leaves the flag as it was and goes on to
                                // the inherited handling.
                                if(ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode())
                                    $model().setRepeatLogin(true);

                                // The inherited error handling runs in every error case, after the
                                // repeat flag has been checked.
                                super.onErrorMessage(message);
                            }
                        });
                    }
                });

    }

    @Override
    public DataModelObservable<UserInfoDataModel> logout() {
        return DataModelObservable.put(new ObservableOnSubscribe<UserInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoDataModel> emitter) throws Exception {
                Conversation conversation = new Conversation();

                // The user to log out comes from the current-user entry in preferences, not from
                // the model; the logout request needs only the client id, so no password is set.
                LoginInfoEntity loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);

                LoginInfoMsg msgRequest = new LoginInfoMsg();
                msgRequest.setClientId(ClientType.Technician, loginInfo.userName);

                LoginControllerHandler.Methods.LogoutMethod
                        methodObject = new LoginControllerHandler.Methods.LogoutMethod(msgRequest);
                // Unlike login, this message is built through
                // `ConversationFactory.RemoteMessageGenerator` and sent without a callback.
                RemoteMessage message = ConversationFactory.RemoteMessageGenerator
                        .create(methodObject).get();

                // The send returns a `MessageStatus` directly, so successful reflects only whether
                // the message was sent, not any server reply; a null status counts as not sent.
                MessageStatus messageStatus = conversation.send(message);

                $model().setSuccessful(messageStatus == null?false : messageStatus.isSent());
                // User info is cleared whatever the send outcome, while the login info in the
                // model is left in place.
                $model().setUserInfo(null);

                emitter.onNext($model());
            }
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> logoutMsgServer() {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> register(IUserInfoEntity entity) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> update(LoginInfoEntity entity) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> updatePassword(String loginName, String newPassword, String originalPassword) {
        return null;
    }

    @Override
    public DataModelObservable<UserInfoDataModel> get() {
        return DataModelObservable.put(new ObservableOnSubscribe<UserInfoDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoDataModel> emitter) throws Exception {
                // Both callbacks emit, so each subscription receives exactly one model, either
                // with the fetched `TechnicianUserEntity` or with a failure message.
                ServiceApiManager
                        .getInstance()
                        .put(getClientApiProvider().technicianAction().get())
                        .execute(new Callback<ResponseResult<TechnicianUserEntity>>() {
                            @Override
                            public void onSuccess(ResponseResult<TechnicianUserEntity> result) {
                                $model().setSuccessful(true);
                                $model().setUserInfo(result.getData());

                                emitter.onNext($model());
                            }

                            @Override
                            public void onFailure(ErrorResult result) {
                                $model().setSuccessful(false);

                                // The error text is resolved by mapping the result code to a
                                // `ServerCode` and loading its string resource; the Toast message
                                // type tells the view how to show it.
                                $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                                $model().setMessageType(DataModel.MessageType.Toast);

                                emitter.onNext($model());
                            }
                        });
            }
        });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> loginMsgServer() {
        return DataModelObservable
                .put(new ObservableOnSubscribe<UserInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoDataModel> emitter) throws Exception {
                        // Only re-login on the message server when a login session is already known
                        if ($model().getLoginInfo() != null && $model().getUserInfo() != null) {
                            // Reached only when both login info and user info are set; otherwise
                            // the subscribe body returns without emitting, and subscribers get no
                            // value.
                            LoginInfoEntity loginInfo = $model().getLoginInfo();

                            LoginInfoMsg msgRequest = new LoginInfoMsg();
                            msgRequest.setClientId(ClientType.Technician, loginInfo.userName);
                            msgRequest.password = loginInfo.password;
                            msgRequest.kick = loginInfo.kick;

                            LoginControllerHandler.Methods.LoginMethod
                                    methodObject = new LoginControllerHandler.Methods.LoginMethod(msgRequest);
                            RemoteMessage message = RemoteMessageFactory.createRemoteMessage(methodObject);

                            // Repeats the login with credentials already held in the model. Unlike
                            // `login`, it does not clear the repeat flag first, persist
                            // credentials or replace the login info. On success it marks the model
                            // successful and refreshes the profile through `get()`.
                            new Conversation().send(message, new ResponseMessageCallback(emitter){
                                @Override
                                public void onSuccessMessage(RemoteMessage message) {
                                    $model().setSuccessful(true);

                                    get().execute(emitter::onNext);
                                }

                                @Override
                                public void onErrorMessage(RemoteMessage message) {
                                    if(ResponseMsgFactory.parseResponse(message.getArgs()).getCode() == ConversationCode.LOGIN_REPEATED.getCode())
                                        $model().setRepeatLogin(true);

                                    super.onErrorMessage(message);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public DataModelObservable<UserInfoDataModel> getUserRole() {

        return DataModelObservable
                .put(new ObservableOnSubscribe<UserInfoDataModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<UserInfoDataModel> emitter) throws Exception {
                        //技术员登录获取权限

                        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
                            // In offline mode the model is emitted unchanged and no permission
                            // request is made, so `RoleUserPermissionManager` is left untouched.
                            emitter.onNext($model());
                            return;
                        }

                        // The user name is read from the model's login info, so a successful login
                        // must come before this subscription.
                        ServiceApiManager
                                .getInstance()
                                .put(getClientApiProvider().permissionAction().get($model().getLoginInfo().userName, 0))
                                .execute(new Callback<ResponseResult<List<RoleUserPermissionEntity>>>() {
                                    @Override
                                    public void onSuccess(ResponseResult<List<RoleUserPermissionEntity>> result) {
                                        // Permissions are saved before the model is emitted, so
                                        // observers that react to the emission can already read
                                        // them from the manager.
                                        RoleUserPermissionManager.getInstance().savePermissions(result.getData());

                                        emitter.onNext($model());
                                    }

                                    @Override
                                    public void onFailure(ErrorResult result) {
                                        // On failure an empty permission list is saved and the
                                        // server error text is set. Unlike `get()`, neither the
                                        // successful flag nor the message type is changed here.
                                        RoleUserPermissionManager.getInstance().savePermissions(new ArrayList<>());
                                        Logger.d(result);
                                        $model().setMessage(getContext().getResources().getString(ServerCode.parseCode(result.getCode()).getMessageResId()));
                                        emitter.onNext($model());
                                    }
                                });
                    }
                });
    }
}
