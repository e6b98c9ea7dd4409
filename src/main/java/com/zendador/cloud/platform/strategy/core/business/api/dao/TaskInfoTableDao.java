/*
 * Fetches task records whose "orderNumber" column equals a given task code, using the inherited
 * BusinessTableDao query.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TaskInfoEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

import java.util.List;

@Singleton
public class TaskInfoTableDao extends BusinessTableDao<TaskInfoEntity> {

    /**
     * Several rows can share one code, and all of them are returned.
     */
    public List<TaskInfoEntity> queryByTaskCode(String taskCode) {
        List<TaskInfoEntity> list;
        WhereBuilder whereBuilder = WhereBuilder.create(getEntityClass());
        whereBuilder.equals("orderNumber", taskCode);
        QueryBuilder<TaskInfoEntity> queryBuilder = QueryBuilder.create(getEntityClass()).where(whereBuilder);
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
