package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ExpertUserDataModel;

import java.util.List;

/***
 * 专家列表 MVP 接口
 */
public interface IDefaultExpertUserListFunction {

    interface Presenter {

        void queryExpertUserList();

    }

    interface View extends IDefaultView<ExpertUserDataModel> {

        /**
         * Never null; empty when the query failed.
         */
        void onShowExpertList(List<ExpertUserEntity> expertUserList);

    }

    interface Model extends IDefaultModel<ExpertUserDataModel> {

        void queryExpertUserList(ExecuteConsumer<ExpertUserDataModel> consumer);

    }

}
