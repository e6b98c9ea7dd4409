/*
 * Fetches task operation log item records whose "category_" column equals a given category, using
 * the inherited BusinessTableDao query.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskOperationLogItemEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

import java.util.List;

@Singleton
public class TaskOperationItemTableDao extends BusinessTableDao<TaskOperationLogItemEntity> {

    /**
     * Every row in the category is returned, not just the first.
     */
    public List<TaskOperationLogItemEntity> queryByCategory(String category) {
        List<TaskOperationLogItemEntity> list;
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        whereBuilder.equals("category_", category);
        QueryBuilder<TaskOperationLogItemEntity> queryBuilder = QueryBuilder.create(getEntityClass()).where(whereBuilder);
        list = query(queryBuilder);

        // A null or empty result becomes null rather than an empty list, so callers must check for
        // null before iterating.
        if (Check.isEmpty(list)) {
            return null;

        } else {
            return list;
        }
    }
}
