/*
 * Starts or resumes a work order from a seed text, such as the vehicle identifier passed in by the
 * generator. It clears TaskRecordLastCache, derives the order code from the seed through
 * TaskCodeManager, and looks that code up in the work order table. A matching row is reused;
 * otherwise a new order carrying the technician's user name is inserted. On either path the order
 * is cached, which the task builder requires.
 */
package com.zendador.cloud.platform.strategy.core.modules.components.collector.task.builders;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.dao.WorkOrderInfoTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.WorkOrderInfoEntity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.base.Builder;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordLastCache;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;

import java.util.Arrays;
import java.util.List;

/**
 * 诊断任务工单数据采集
 */

public class WorkOrderInfoBuilder extends Builder<WorkOrderInfoEntity> {


    public WorkOrderInfoBuilder() {

    }

    @Override
    public WorkOrderInfoEntity build(Object... params) throws Exception {
        // Clearing runs first on both paths, before the code is even derived, so it happens
        // whether an order is found or created.
        TaskRecordLastCache.getInstance().clearCache();

        String seedText = null;
        // A seed that can't be read is printed and left null, and createTaskCode still receives
        // it.
        if (params != null) {
            try {
                List<?> paramsList = Arrays.asList(params);
                seedText = obtainParameter(paramsList, 0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        String code = TaskCodeManager.getInstance().createTaskCode(seedText);
        WhereBuilder where = WhereBuilder.create(WorkOrderInfoEntity.class)
                .equals("code_", code);
        List<WorkOrderInfoEntity> list = new WorkOrderInfoTableDao().query(QueryBuilder.create(WorkOrderInfoEntity.class).where(where));
        // On a match, the first row is cached and returned and nothing is inserted, so a seed that
        // yields an existing code never creates a second order with that code.
        if (!Check.isEmpty(list)) {
            WorkOrderInfoEntity workOrder = list.get(0);
            TaskRecordLastCache.getInstance().setWorkOrderInfo(workOrder);
            return workOrder;
        }

        WorkOrderInfoEntity workOrder = new WorkOrderInfoEntity();
        workOrder.setCreateTime($CreateTime());
        workOrder.setCode(code);
        // The technician is read from stored preferences by type, and that user name is recorded
        // on the new order.
        IUserInfoEntity technicianUserInfo = PreferenceSettings.getInstance().obtainTargetInfo(TechnicianUserEntity.class);
        workOrder.setTechnicianUserName(technicianUserInfo.getUserName());
        new WorkOrderInfoTableDao().insert(workOrder);
        TaskRecordLastCache.getInstance().setWorkOrderInfo(workOrder);
        return workOrder;
    }

}
