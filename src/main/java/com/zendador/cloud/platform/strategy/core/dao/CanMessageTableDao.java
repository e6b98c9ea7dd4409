/*
 * Keeps a list of CAN messages to send in a user-defined order held in the order column. Rows are
 * identified by CAN id plus data, and saving a new pair appends it after the current row count.
 * Moving a row up or down first renumbers all rows to 1..n and then swaps its order value with its
 * neighbour's. Reading the whole table also renumbers and writes the orders back, so callers see a
 * sequence without gaps.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanSendDataInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CanMessageTableDao extends BusinessTableDao<CanSendDataInfoEntity> {
    /**
     * Matches on CAN id and data only, not frame type or format, and returns the first hit or
     * null.
     */
    public CanSendDataInfoEntity query(CanSendDataInfoEntity entity) {
        QueryBuilder<CanSendDataInfoEntity> queryBuilder = new QueryBuilder<>(CanSendDataInfoEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(CanSendDataInfoEntity.class);
        whereBuilder.equals("can_id_", entity.getCanId())
                .andEquals("can_data_", entity.getCanData());
        queryBuilder.where(whereBuilder);
        List<CanSendDataInfoEntity> canSendDataInfoEntityList = query(queryBuilder);
        if (canSendDataInfoEntityList != null && canSendDataInfoEntityList.size() > 0) {
            return canSendDataInfoEntityList.get(0);
        }
        return null;
    }

    /**
     * Returns the first row holding this order value, or null.
     */
    public CanSendDataInfoEntity queryByOrder(Long order) {
        QueryBuilder<CanSendDataInfoEntity> queryBuilder = new QueryBuilder<>(CanSendDataInfoEntity.class);
        queryBuilder.whereEquals("order_", order);
        List<CanSendDataInfoEntity> canSendDataInfoEntityList = query(queryBuilder);
        if (canSendDataInfoEntityList != null && canSendDataInfoEntityList.size() > 0) {
            return canSendDataInfoEntityList.get(0);
        }
        return null;
    }

    @Override
    public long save(CanSendDataInfoEntity canSendDataInfoEntity) {
        if (canSendDataInfoEntity == null) {
            return -1;
        }
        // For an entity with no id, an existing row with the same CAN id and data lends its id and
        // order, so the save updates that row in place. Otherwise the entity takes order count + 1
        // (4 when three rows are stored) and an id from its own hashCode.
        if (canSendDataInfoEntity.getEntityId() <= 0) {
            CanSendDataInfoEntity queryEntity = query(canSendDataInfoEntity);
            if (queryEntity != null) {
                canSendDataInfoEntity.setEntityId(queryEntity.getEntityId());
                canSendDataInfoEntity.setOrder(queryEntity.getOrder());
            } else {
                long count = queryCount();
                canSendDataInfoEntity.setOrder(count + 1);
                canSendDataInfoEntity.setEntityId(canSendDataInfoEntity.hashCode());
            }
        }
        return super.save(canSendDataInfoEntity);
    }

    /**
     * Plain table reads go through the ordered read, so they also renumber and save.
     */
    @Override
    public ArrayList<CanSendDataInfoEntity> query() {
        return queryByOrder();
    }

    /**
     * Sorts ascending by order, then rewrites each order as its position 1..n: stored orders 2, 5,
     * 9 become 1, 2, 3 and are saved back.
     */
    public ArrayList<CanSendDataInfoEntity> queryByOrder() {
        QueryBuilder<CanSendDataInfoEntity> queryBuilder = QueryBuilder.create(CanSendDataInfoEntity.class);
        queryBuilder.appendOrderAscBy("order_");
        ArrayList<CanSendDataInfoEntity> resultList = query(queryBuilder);

        for (int i = 0; i < resultList.size(); i++) {
            CanSendDataInfoEntity entity = resultList.get(i);
            entity.setOrder((long) (i + 1));
        }

        save(resultList);

        return resultList;
    }

    /**
     * 查询
     */
    public CanSendDataInfoEntity find(CanSendDataInfoEntity entity) {
        String canId = entity.getCanId();
        String currCanData = entity.getCanData();
        int currFrameType = entity.getFrameType();
        int currFrameFormat = entity.getFrameFormat();
        // Unlike query(entity), this also requires frame type and frame format to match, besides
        // CAN id and data.
        WhereBuilder whereBuilder = WhereBuilder.create(CanSendDataInfoEntity.class)
                .equals("can_id_", canId)
                .andEquals("can_data_", currCanData)
                .andEquals("frame_type_", currFrameType)
                .andEquals("frame_format_", currFrameFormat);
        List<CanSendDataInfoEntity> result = query(QueryBuilder.create(CanSendDataInfoEntity.class).where(whereBuilder));
        if (!Check.isEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 上移
     */
    public long moveUp(CanSendDataInfoEntity info) {
        if (info == null) {
            return -1;
        }
        // Renumbering first ensures the neighbour sits exactly at order - 1.
        queryByOrder();
        CanSendDataInfoEntity findEntity = query(info);
        if (findEntity == null) {
            return -1;
        }

        Long currOrder = findEntity.getOrder();
        // Order 1 is already first, so the move returns -1.
        if (currOrder == null || currOrder <= 1) {
            return -1;
        }

        // Swaps with the row one place above: moving the row at 3 up gives it 2 and gives the row
        // that had 2 the value 3; update then writes both rows.
        Long lastOrder = currOrder - 1;
        CanSendDataInfoEntity lastEntity = queryByOrder(lastOrder);
        lastEntity.setOrder(currOrder);
        findEntity.setOrder(lastOrder);

        return update(Arrays.asList(findEntity, lastEntity));
    }

    /**
     * 下移
     */
    public long moveDown(CanSendDataInfoEntity info) {
        if (info == null) {
            return -1;
        }
        queryByOrder();
        CanSendDataInfoEntity findEntity = query(info);
        if (findEntity == null) {
            return -1;
        }

        Long currOrder = findEntity.getOrder();
        long count = queryCount();
        // After renumbering, the last row's order equals the row count, so it cannot move down and
        // -1 is returned.
        if (currOrder == null || currOrder >= count) {
            return -1;
        }

        // Swaps with the row one place below, the mirror of moveUp.
        Long nextOrder = currOrder + 1;
        CanSendDataInfoEntity nextEntity = queryByOrder(nextOrder);
        nextEntity.setOrder(currOrder);
        findEntity.setOrder(nextOrder);

        return update(Arrays.asList(findEntity, nextEntity));
    }
}
