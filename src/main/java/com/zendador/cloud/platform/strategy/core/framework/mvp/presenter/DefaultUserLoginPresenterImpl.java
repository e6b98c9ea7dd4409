package com.zendador.cloud.platform.strategy.core.framework.mvp.presenter;

import android.content.Context;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.dao.LoginInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

import io.reactivex.Observable;

/**
 * Login presenter. Online logins go through the login controller; a login refused because the
 * account is logged in elsewhere may be repeated with kick set. Offline logins are checked
 * against the accounts stored by earlier online logins.
 */
public class DefaultUserLoginPresenterImpl
        extends DefaultPresenter<IDefaultUserLoginFunction.View, IDefaultUserLoginFunction.Model, UserInfoDataModel>
        implements IDefaultUserLoginFunction.Presenter {

    protected enum TaskEnums {
        LOGIN,
        OFFLINE_LOGIN,
    }

    @Override
    protected IDefaultUserLoginFunction.Model onCreateModel(Context context) {
        return new UserLoginModelImpl(context);
    }

    @Override
    protected void onCreateTask() {
        super.onCreateTask();
        // os[0] is the LoginInfoEntity of the attempt.
        restartableFirst(TaskEnums.LOGIN.ordinal(),
                os -> Observable.<UserInfoDataModel>create(emitter ->
                        $model().login((LoginInfoEntity) os[0], emitter::onNext)),
                (view, model) -> onLoginResult(view, model));

        restartableFirst(TaskEnums.OFFLINE_LOGIN.ordinal(),
                os -> Observable.<UserInfoDataModel>create(emitter ->
                        $model().offlineLogin((LoginInfoEntity) os[0], emitter::onNext)),
                (view, model) -> onLoginResult(view, model));
    }

    /**
     * Success goes to onLoginSuccess. A repeated login asks whether to push the other session
     * out and logs in again with kick set; any other failure is shown from the data model.
     */
    protected void onLoginResult(IDefaultUserLoginFunction.View view, UserInfoDataModel model) {
        if (model.isSuccessful()) {
            view.onLoginSuccess();
            return;
        }
        getUiHelper().dismissProgress();
        LoginInfoEntity loginInfo = lastLoginInfo;
        if (model.isRepeatLogin() && loginInfo != null) {
            model.setRepeatLogin(null);
            getUiHelper().showTips(R.string.dialog_title_warm_prompt,
                    R.string.conversation_code_LOGIN_REPEATED,
                    R.string.dialog_button_confirm,
                    (dialog, which) -> {
                        loginInfo.kick = true;
                        getUiHelper().showProgress();
                        login(loginInfo);
                    });
            return;
        }
        view.onUpdateDataModel(model);
    }

    @Override
    public void loadLoginInfo() {
        IDefaultUserLoginFunction.View view = getViewType();
        if (view != null) {
            view.onShowLoginInfo($model().loadLoginInfo());
        }
    }

    /**
     * The account of the last online attempt, retried with kick set after a repeated login.
     */
    protected LoginInfoEntity lastLoginInfo;

    @Override
    public void login(LoginInfoEntity entity) {
        lastLoginInfo = entity;
        start(TaskEnums.LOGIN.ordinal(), entity);
    }

    @Override
    public void offlineLogin(LoginInfoEntity entity) {
        start(TaskEnums.OFFLINE_LOGIN.ordinal(), entity);
    }

    /**
     * Model on the controller registered as "loginController" and the local login table.
     */
    public static class UserLoginModelImpl extends DefaultModel<UserInfoDataModel> implements IDefaultUserLoginFunction.Model {

        @ControllerInject(name = "loginController")
        protected RmiUserInfoController controller;

        public UserLoginModelImpl(Context context) {
            super(context);
        }

        @Override
        public RmiController<UserInfoDataModel> getController() {
            return controller;
        }

        @Override
        public LoginInfoEntity loadLoginInfo() {
            return getDataModel().getLoginInfo();
        }

        @Override
        public void login(LoginInfoEntity entity, ExecuteConsumer<UserInfoDataModel> consumer) {
            controller.login(entity).execute(consumer);
        }

        /**
         * Succeeds when the account and password match one stored by an earlier online login.
         */
        @Override
        public void offlineLogin(LoginInfoEntity entity, ExecuteConsumer<UserInfoDataModel> consumer) {
            UserInfoDataModel model = getDataModel();
            LoginInfoEntity stored = new LoginInfoTableDao().queryByUserNameAndPaddword(entity.userName, entity.password);
            if (stored != null) {
                model.setSuccessful(true);
                model.setLoginInfo(stored);
            } else {
                model.setSuccessful(false);
                model.setMessage(getContext().getString(R.string.conversation_code_LOGIN_PASSWORD_INVALID));
                model.setMessageType(DataModel.MessageType.Toast);
            }
            try {
                consumer.accept(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
