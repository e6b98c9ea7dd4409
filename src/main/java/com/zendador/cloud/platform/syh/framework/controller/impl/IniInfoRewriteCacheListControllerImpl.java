/*
 * Reads the locally cached rewrite application items, which are the rows
 * IniInfoRewriteApplyDetailsControllerImpl.cacheDetails saves to IniInfoRewriteCacheTableDao, and
 * emits them through the data model.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiIniInfoRewriteCacheListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.IniInfoRewriteCacheListDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "iniInfoReWriteCacheListController")
@RequiresDataModel(IniInfoRewriteCacheListDataModel.class)
public class IniInfoRewriteCacheListControllerImpl extends AbstractDetectionController<IniInfoRewriteCacheListDataModel>
        implements RmiIniInfoRewriteCacheListController {

    @Override
    public DataModelObservable<IniInfoRewriteCacheListDataModel> getCacheList() {
        return DataModelObservable.put(emitter -> {

            IniInfoRewriteCacheTableDao dao = new IniInfoRewriteCacheTableDao();
            // The query runs inside the emitter lambda with no network call. successful is set to
            // true whatever the query returns, and no message or message type is set.
            List<IniInfoRewriteApplyItemEntity> cacheList = dao.queryAllData();
            $model().setSuccessful(true);
            $model().setApplyDetailsListData(cacheList);
            emitter.onNext($model());

        });
    }

}
