/*
 * Caches INI info rewrite apply input entities locally and returns them newest first by
 * createdTime. Lookups return null instead of an empty list or a missing entity. save answers a
 * null entity with -1 and passes the rest to the inherited save.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;

import java.util.List;

public class IniInfoRewriteApplyInputCacheTableDao extends BusinessTableDao<IniInfoApplyInputCacheEntity> {

    public List<IniInfoApplyInputCacheEntity> queryAllData() {
        QueryBuilder<IniInfoApplyInputCacheEntity> builder = new QueryBuilder<>(IniInfoApplyInputCacheEntity.class);
        builder.appendOrderDescBy("createdTime");
        List<IniInfoApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    /**
     * First row whose entity_id_ column equals the id, or null if none.
     */
    public IniInfoApplyInputCacheEntity queryByEntityId(Long id) {
        QueryBuilder<IniInfoApplyInputCacheEntity> builder = new QueryBuilder<>(IniInfoApplyInputCacheEntity.class);
        builder.whereEquals("entity_id_", id);
        List<IniInfoApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList.get(0);
    }

    /**
     * Returns the user's rows together with rows stored under userId 0, newest first. A user with
     * no rows of their own still sees any userId 0 rows.
     */
    public List<IniInfoApplyInputCacheEntity> queryByUserId(Long userId) {
        QueryBuilder<IniInfoApplyInputCacheEntity> builder = new QueryBuilder<>(IniInfoApplyInputCacheEntity.class);
        builder.where("userId = ?", userId).whereOr("userId = ?", 0);
        builder.appendOrderDescBy("createdTime");
        List<IniInfoApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    @Override
    public long save(IniInfoApplyInputCacheEntity entity) {
        // Null input returns -1 without reaching the table.
        if (entity == null) {
            return -1;
        }
        if (entity.getEntityId() <= 0) {
            IniInfoApplyInputCacheEntity cacheEntity = queryByEntityId(entity.getEntityId());
            if (cacheEntity != null) {
                entity.setEntityId(cacheEntity.getEntityId());
            }
        }
        return super.save(entity);
    }
}
