/*
 * Declares presenter, view and model contracts for changing a password, typed to DefaultDataModel.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;

public interface IDefaultUpdatePasswordFunction {

    interface Presenter {

        void update( String currentPassword, String newPassword );
    }



    interface View extends IDefaultView<DefaultDataModel> {

        void updateState();
    }


    interface Model extends IDefaultModel<DefaultDataModel> {

        /**
         * The callback comes before the two passwords here, unlike in Presenter.update. It has no
         * type argument, so this interface does not fix its payload type.
         */
        void update(ExecuteConsumer callback, String currentPassword, String newPassword);
    }
}
