/*
 * Caches EOL rewrite entities in a local table. queryAllData returns them in the reverse of the
 * order the inherited query yields. queryByEntityId returns the first match. Both return null
 * instead of an empty result.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;

import java.util.Collections;
import java.util.List;

public class EolRewriteCacheTableDao extends BusinessTableDao<EolRewriteCacheEntity> {

    public List<EolRewriteCacheEntity> queryAllData() {
        QueryBuilder<EolRewriteCacheEntity> builder = new QueryBuilder<>(EolRewriteCacheEntity.class);
        List<EolRewriteCacheEntity> tempList = query(builder);
        //倒叙
        Collections.reverse(tempList);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList;
    }

    /**
     * Looks up rows where entity_id_ equals the id and keeps only the first.
     */
    public EolRewriteCacheEntity queryByEntityId(Long id) {
        QueryBuilder<EolRewriteCacheEntity> builder = new QueryBuilder<>(EolRewriteCacheEntity.class);
        builder.whereEquals("entity_id_", id);
        List<EolRewriteCacheEntity> tempList = query(builder);
        if (null == tempList || tempList.size() <= 0) {
            return null;
        }
        return tempList.get(0);
    }

    @Override
    public long save(EolRewriteCacheEntity entity) {
        // A null entity is refused with -1 before any database access. Any other entity goes to
        // the inherited save, whose long result is passed back.
        if (entity == null) {
            return -1;
        }
        if (entity.getEntityId() <= 0) {
            EolRewriteCacheEntity cacheEntity = queryByEntityId(entity.getEntityId());
            if (cacheEntity != null) {
                entity.setEntityId(cacheEntity.getEntityId());
            }
        }
        return super.save(entity);
    }
}
