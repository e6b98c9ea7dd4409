/*
 * Reads and deletes DTC item rows by the current_id column, which DtcInfoCollectDao uses as the
 * parent record's id.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.DtcItemCollectEntity;

import java.util.List;

public class DtcInfoItemCollectDao extends BusinessTableDao<DtcItemCollectEntity> {

    /**
     * Returns the rows whose current_id equals the given parent id.
     */
    public List<DtcItemCollectEntity> queryListByID(long currentID) {
        QueryBuilder builder = new QueryBuilder<>(DtcItemCollectEntity.class);
        WhereBuilder where = new WhereBuilder(DtcItemCollectEntity.class);
        where.equals("current_id", currentID);
        builder.where(where);
        return query(builder);
    }

    public int deleteByid(long id) {
        QueryBuilder builder = new QueryBuilder<>(DtcItemCollectEntity.class);
        WhereBuilder where = new WhereBuilder(DtcItemCollectEntity.class);
        where.equals("current_id", id);
        builder.where(where);
        // Deletes by the where condition alone, so every row with that current_id goes, and
        // returns the inherited delete's int result.
        return delete(where);
    }
}
