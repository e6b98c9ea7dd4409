/*
 * Reads annual survey check records for one user through the base table DAO.
 */
package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.AnnualSurveyCheckRecordEntity;

import java.util.List;

public class AnnualSurveyCheckRecordDao extends BusinessTableDao<AnnualSurveyCheckRecordEntity> {

    /**
     * Filters on an exact match of the "suser_name_" column and returns every matching row.
     */
    public List<AnnualSurveyCheckRecordEntity> queryByUsername(String usename) {
        QueryBuilder<AnnualSurveyCheckRecordEntity> queryBuilder = new QueryBuilder<>(AnnualSurveyCheckRecordEntity.class);
        queryBuilder.whereEquals("suser_name_", usename);
        return query(queryBuilder);
    }
}
