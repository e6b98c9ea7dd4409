/*
 * Declares the presenter, view and model contracts for an expert user detail screen, typed to
 * ExpertUserDataModel. The Presenter's invite, transfer and replace-host actions take no user
 * argument, but the matching Model methods require an ExpertUserEntity, so the implementation has
 * to supply the user itself.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

public interface IDefaultExpertUserDetailFunction {

    interface Presenter {

        void inviteRemote();

        void transferRemote();

        void replaceHost();

        /**
         * requestRemote has no Model method of the same name, and the Model's queryUserSeating has
         * no Presenter counterpart.
         */
        void requestRemote();

        void loadUser(String userId);
    }


    interface View extends IDefaultView<ExpertUserDataModel> {

        void onInvitedRemote(ExpertUserDataModel dataModel);

        void onTransferredRemote();

        void onReplacedHost();

        /**
         * onForwardCalling, onTransferredRemote and onReplacedHost receive no data, unlike
         * onInvitedRemote and onShowUser.
         */
        void onForwardCalling();

        void onShowUser(ExpertUserDataModel dataModel);
    }


    interface Model extends IDefaultModel<ExpertUserDataModel> {

        void inviteRemote(ExpertUserEntity user,
                          ExecuteConsumer<ExpertUserDataModel> callback);

        void transferRemote(ExpertUserEntity user,
                            ExecuteConsumer<ExpertUserDataModel> callback);

        void replaceHost(ExpertUserEntity user,
                         ExecuteConsumer<ExpertUserDataModel> callback);

        void queryUserSeating(ExecuteConsumer<ExpertUserDataModel> callback);

        void loadUser(String userId,
                      ExecuteConsumer<ExpertUserDataModel> callback);

    }
}
