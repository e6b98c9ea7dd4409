/*
 * Stores CAN filter settings keyed by CAN id. Lookups by CAN id return the first matching row.
 * Save gives an entity without an id either the id of the existing row for that CAN id or one made
 * from the CAN id's hash, so repeated saves for one CAN id write the same row.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.CanFilterSettingsInfoEntity;

import java.util.List;

public class CanFilterTableDao extends BusinessTableDao<CanFilterSettingsInfoEntity> {

    /**
     * Returns null when no row has this CAN id.
     */
    public CanFilterSettingsInfoEntity queryByCanId(String canId) {
        QueryBuilder<CanFilterSettingsInfoEntity> queryBuilder = new QueryBuilder<>(CanFilterSettingsInfoEntity.class);
        queryBuilder.whereEquals("can_id_", canId);
        List<CanFilterSettingsInfoEntity> entityList = query(queryBuilder);
        if (entityList != null && entityList.size() > 0) {
            return entityList.get(0);
        }
        return null;
    }

    @Override
    public long save(CanFilterSettingsInfoEntity canFilterSettingsInfoEntity) {
        if (canFilterSettingsInfoEntity == null) {
            return -1;
        }
        // An id of zero or less means none is assigned yet; the CAN id must be non-null here
        // because its hashCode is taken.
        if (canFilterSettingsInfoEntity.getEntityId() <= 0) {
            CanFilterSettingsInfoEntity queryEntity = queryByCanId(canFilterSettingsInfoEntity.getCanId());
            if (queryEntity != null) {
                canFilterSettingsInfoEntity.setEntityId(queryEntity.getEntityId());
            } else {
                canFilterSettingsInfoEntity.setEntityId(canFilterSettingsInfoEntity.getCanId().hashCode());
            }
        }
        return super.save(canFilterSettingsInfoEntity);
    }

}
