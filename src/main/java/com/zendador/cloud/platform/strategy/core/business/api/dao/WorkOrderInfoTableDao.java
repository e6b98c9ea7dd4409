/*
 * Queries and deletes work orders by the technician's user name, optionally together with a
 * status, or looks one up by order code. Each method builds an equality filter on the matching
 * column and hands it to the inherited BusinessTableDao delete or query.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderStatus;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

import java.util.ArrayList;

/**
 * @desc  工单数据访问对象
 */
@Singleton
public class WorkOrderInfoTableDao extends BusinessTableDao<WorkOrderInfoEntity>
        implements WorkOrderInfoEntity.Columns {

    /**
     * Removes every order assigned to this technician and returns the base delete's result.
     */
    public int deleteByTechnician(String technicianUserName) {
        WhereBuilder whereBuilder = new WhereBuilder(WorkOrderInfoEntity.class);
        whereBuilder.equals("technician_user_name_", technicianUserName);

        return super.delete(whereBuilder);
    }

    public ArrayList<WorkOrderInfoEntity> queryByTechnician(String technicianUserName) {
        WhereBuilder whereBuilder = new WhereBuilder(WorkOrderInfoEntity.class);
        whereBuilder.equals("technician_user_name_", technicianUserName);

        QueryBuilder<WorkOrderInfoEntity> queryBuilder = new QueryBuilder<WorkOrderInfoEntity>(WorkOrderInfoEntity.class).where(whereBuilder);
        // Returns the base result as is, without turning an empty list into null as queryByCode
        // does.
        return super.query(queryBuilder);
    }

    public ArrayList<WorkOrderInfoEntity> queryByTechnician(String technicianUserName, WorkOrderStatus status) {
        WhereBuilder whereBuilder = new WhereBuilder(WorkOrderInfoEntity.class);
        whereBuilder.equals("technician_user_name_", technicianUserName);
        // A null status filters on status_ = -1 instead of dropping the condition, so it matches
        // only rows stored with that value.
        whereBuilder.andEquals("status_", status != null ? status.getStatus() : -1);

        QueryBuilder<WorkOrderInfoEntity> queryBuilder = new QueryBuilder<WorkOrderInfoEntity>(WorkOrderInfoEntity.class).where(whereBuilder);
        return super.query(queryBuilder);
    }

    public WorkOrderInfoEntity queryByCode(String orderCode) {
        WhereBuilder queryWhereBuilder = WhereBuilder.create(WorkOrderInfoEntity.class)
                .equals("code_", orderCode);
        QueryBuilder<WorkOrderInfoEntity> queryBuilder = QueryBuilder.create(WorkOrderInfoEntity.class)
                .where(queryWhereBuilder);

        ArrayList<WorkOrderInfoEntity> workOrderInfoList = query(queryBuilder);
        // Only the first match is returned when codes repeat, and no match gives null.
        return Check.isEmpty(workOrderInfoList) ? null : workOrderInfoList.get(0);
    }

}
