/*
 * Declares the view, model and presenter contracts for the EOL rewrite application details screen.
 * The presenter receives an application id and asks the model either to load the details or to
 * cache the EOL file. The model reports back through an ExecuteConsumer carrying the details data
 * model, and the view then shows the entity or reports a cache success.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.function;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultModel;
import com.zendador.cloud.platform.strategy.core.framework.base.IDefaultView;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteApplyDetailsDataModel;

/**
 * 标题：IEolRewriteApplyDetailsFunction。
 * <p>
 * 描述：EOL数据改写申请列表 详情 function。
 */
public interface IEolRewriteApplyDetailsFunction {

    interface View extends IDefaultView<EolRewriteApplyDetailsDataModel> {
        void showDetails(EolRewriteApplyListItemEntity entity);

        void cacheSuccess();
    }

    interface Model extends IDefaultModel<EolRewriteApplyDetailsDataModel> {
        void getApplyDetails(String applyId, ExecuteConsumer<EolRewriteApplyDetailsDataModel> consumer);

        /**
         * Takes the same application id as getApplyDetails, not an entity.
         */
        void cacheEolFile(String applyId,ExecuteConsumer<EolRewriteApplyDetailsDataModel> consumer);
    }

    interface Presenter {

        void getApplyDetails(String applyId);

        void cacheEolFile(String applyId);
    }
}
