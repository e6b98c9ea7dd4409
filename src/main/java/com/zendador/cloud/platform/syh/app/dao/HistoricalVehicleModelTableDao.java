/*
 * Keeps vehicle model history rows per user. Each save removes the first existing row with the
 * same vehicleModel before inserting. queryByUserId returns up to five of a user's rows in reverse
 * query order. Empty results come back as null.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.HistoricalVehicleModelEntity;

import java.util.Collections;
import java.util.List;

public class HistoricalVehicleModelTableDao extends BusinessTableDao<HistoricalVehicleModelEntity> {

    public List<HistoricalVehicleModelEntity> queryAllData() {
        QueryBuilder<HistoricalVehicleModelEntity> builder = new QueryBuilder<>(HistoricalVehicleModelEntity.class);
        List<HistoricalVehicleModelEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    public HistoricalVehicleModelEntity queryByEntityId(Long id) {
        QueryBuilder<HistoricalVehicleModelEntity> builder = new QueryBuilder<>(HistoricalVehicleModelEntity.class);
        builder.whereEquals("entity_id_", id);
        List<HistoricalVehicleModelEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList.get(0);
    }

    /**
     * Reverses the user's rows and keeps the first five. For example, with eight rows A to H from
     * the query, the result is H, G, F, E, D. The cap is a subList view of the reversed list.
     */
    public List<HistoricalVehicleModelEntity> queryByUserId(Long userId) {
        QueryBuilder<HistoricalVehicleModelEntity> builder = new QueryBuilder<>(HistoricalVehicleModelEntity.class);
        builder.whereEquals("userId", userId);
        List<HistoricalVehicleModelEntity> tempList = query(builder);
        Collections.reverse(tempList);
        if (tempList != null && tempList.size() > 0) {
            if (tempList.size() > 5) {
                tempList = tempList.subList(0, 5);
            }
            return tempList;
        }
        return null;
    }

    /**
     * Returns the first row with an exact vehicleModel match, or null.
     */
    public HistoricalVehicleModelEntity queryByVehicleModel(String vehicleModel) {
        QueryBuilder<HistoricalVehicleModelEntity> builder = new QueryBuilder<>(HistoricalVehicleModelEntity.class);
        builder.whereEquals("vehicleModel", vehicleModel);
        List<HistoricalVehicleModelEntity> tempList = query(builder);
        if (tempList != null && tempList.size() > 0) {
            return tempList.get(0);
        }
        return null;
    }

    @Override
    public long save(HistoricalVehicleModelEntity history) {
        if (history == null) {
            return -1;
        }
        HistoricalVehicleModelEntity temp = queryByVehicleModel(history.getVehicleModel());
        if (temp != null) {
            super.delete(temp);
        }
        return super.save(history);
    }
}
