/*
 * Caches INI info rewrite apply items in a local table. queryAllData orders by id descending, so
 * the highest id comes first, and returns null for an empty table. queryByEntityId returns the
 * first match on entity_id_, or null.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;

import java.util.List;

public class IniInfoRewriteCacheTableDao extends BusinessTableDao<IniInfoRewriteApplyItemEntity> {

    public List<IniInfoRewriteApplyItemEntity> queryAllData() {
        QueryBuilder<IniInfoRewriteApplyItemEntity> builder = new QueryBuilder<>(IniInfoRewriteApplyItemEntity.class);
        // Sorting on id descending: rows with ids 3, 9 and 5 come back as 9, 5, 3.
        builder.appendOrderDescBy("id");
        List<IniInfoRewriteApplyItemEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    public IniInfoRewriteApplyItemEntity queryByEntityId(Long id) {
        QueryBuilder<IniInfoRewriteApplyItemEntity> builder = new QueryBuilder<>(IniInfoRewriteApplyItemEntity.class);
        builder.whereEquals("entity_id_", id);
        List<IniInfoRewriteApplyItemEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList.get(0);
    }

    @Override
    public long save(IniInfoRewriteApplyItemEntity entity) {
        if (entity == null) {
            return -1;
        }
        if (entity.getEntityId() <= 0) {
            IniInfoRewriteApplyItemEntity cacheEntity = queryByEntityId(entity.getEntityId());
            if (cacheEntity != null) {
                entity.setEntityId(cacheEntity.getEntityId());
            }
        }
        return super.save(entity);
    }
}
