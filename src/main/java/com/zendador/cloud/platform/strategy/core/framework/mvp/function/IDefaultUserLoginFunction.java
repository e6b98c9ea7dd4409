package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;

/***
 * 用户登录 MVP 接口
 */
public interface IDefaultUserLoginFunction {

    interface Presenter {

        /**
         * Loads the saved account and password; they come back through onShowLoginInfo.
         */
        void loadLoginInfo();

        void login(LoginInfoEntity entity);

        /**
         * Logs in against the credentials saved by the last online login.
         */
        void offlineLogin(LoginInfoEntity entity);

    }

    interface View extends IDefaultView<UserInfoDataModel> {

        /**
         * A null entity clears both fields.
         */
        void onShowLoginInfo(LoginInfoEntity infoEntity);

        void onLoginSuccess();

    }

    interface Model extends IDefaultModel<UserInfoDataModel> {

        /**
         * The login info saved by the last successful login, or null.
         */
        LoginInfoEntity loadLoginInfo();

        void login(LoginInfoEntity entity, ExecuteConsumer<UserInfoDataModel> consumer);

        void offlineLogin(LoginInfoEntity entity, ExecuteConsumer<UserInfoDataModel> consumer);

    }

}
