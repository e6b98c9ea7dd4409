/*
 * Caches EOL rewrite apply input entities in a local table and reads them back newest first by
 * createdTime. Every list or single lookup returns null instead of an empty result, so callers
 * must check for null. save answers a null entity with -1 and hands any other entity to the
 * inherited save.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;

import java.util.List;

public class EolRewriteApplyInputCacheTableDao extends BusinessTableDao<EolRewriteApplyInputCacheEntity> {

    public List<EolRewriteApplyInputCacheEntity> queryAllData() {
        QueryBuilder<EolRewriteApplyInputCacheEntity> builder = new QueryBuilder<>(EolRewriteApplyInputCacheEntity.class);
        builder.appendOrderDescBy("createdTime");
        List<EolRewriteApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    /**
     * Returns the first row whose entity_id_ column equals the id, or null when none matches.
     */
    public EolRewriteApplyInputCacheEntity queryByEntityId(Long id) {
        QueryBuilder<EolRewriteApplyInputCacheEntity> builder = new QueryBuilder<>(EolRewriteApplyInputCacheEntity.class);
        builder.whereEquals("entity_id_", id);
        List<EolRewriteApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList.get(0);
    }

    /**
     * Matches rows of the given user plus rows with userId 0, so userId 0 rows show up for every
     * user. For userId 7, rows of users 7 and 0 come back, newest first.
     */
    public List<EolRewriteApplyInputCacheEntity> queryByUserId(Long userId) {
        QueryBuilder<EolRewriteApplyInputCacheEntity> builder = new QueryBuilder<>(EolRewriteApplyInputCacheEntity.class);
        builder.where("userId = ?", userId)
                .whereOr("userId = ?", 0);
        builder.appendOrderDescBy("createdTime");
        List<EolRewriteApplyInputCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    @Override
    public long save(EolRewriteApplyInputCacheEntity entity) {
        if (entity == null) {
            return -1;
        }
        if (entity.getEntityId() <= 0) {
            EolRewriteApplyInputCacheEntity cacheEntity = queryByEntityId(entity.getEntityId());
            if (cacheEntity != null) {
                entity.setEntityId(cacheEntity.getEntityId());
            }
        }
        return super.save(entity);
    }
}
