/*
 * Loads every stored EOL rewrite cache entry through the DAO and publishes the full list on the
 * shared list data model.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.technician.framework.controller.impl.AbstractDetectionController;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.controller.RmiEolRewriteCacheListController;
import com.zendador.cloud.platform.syh.app.framework.datamodel.EolRewriteCacheListDataModel;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@RequiresDataModel(EolRewriteCacheListDataModel.class)
@Controller(name = "eolReWriteCacheListController")
public class EolRewriteCacheListControllerImpl
        extends AbstractDetectionController<EolRewriteCacheListDataModel>
        implements RmiEolRewriteCacheListController {

    @Override
    public DataModelObservable<EolRewriteCacheListDataModel> getCacheList() {
        // Each subscription builds a new DAO and queries every row, so the list reflects the table
        // at that moment. Success is always set, because this code has no failure path.
        return DataModelObservable.put(e -> {
            EolRewriteCacheTableDao dao = new EolRewriteCacheTableDao();
            List<EolRewriteCacheEntity> list = dao.queryAllData();
            $model().setSuccessful(true);
            $model().setEolRewriteCacheEntities(list);
            e.onNext($model());
        });
    }
}
