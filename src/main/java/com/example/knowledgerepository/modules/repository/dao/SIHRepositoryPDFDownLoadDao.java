/*
 * Looks up a stored PDF record by its id in the local business table, using the inherited query
 * method with a single equality filter.
 */
package com.example.knowledgerepository.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.example.knowledgerepository.modules.repository.api.domain.SihPdfEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;

import java.util.ArrayList;

public class SIHRepositoryPDFDownLoadDao extends BusinessTableDao<SihPdfEntity> {

    /**
     * Returns the first row whose id column equals the argument, or null when Check.isEmpty
     * reports no match, so callers must null-check. No ordering is applied, so if several rows
     * share an id, the one returned is not fixed.
     */
    public SihPdfEntity queryByEntityID(int id){
        final QueryBuilder<SihPdfEntity> queryBuilder = new QueryBuilder<>(SihPdfEntity.class);
        WhereBuilder whereBuilder = new WhereBuilder(SihPdfEntity.class);
        whereBuilder.equals("id", id);
        queryBuilder.where(whereBuilder);
        final ArrayList<SihPdfEntity> sihPdfEntities = query(queryBuilder);
        if (Check.isEmpty(sihPdfEntities)) {
            return null;
        }
        return sihPdfEntities.get(0);
    }
}
