/*
 * Reads saved search history rows for one user from the local business table. The query builds a
 * where clause on the username column, sorts by creation time and runs through the inherited query
 * method.
 */
package com.example.knowledgerepository.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.example.knowledgerepository.modules.repository.api.domain.SearchHistoryEntiy;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;

import java.util.ArrayList;
import java.util.List;

public class RepositorySearchHistoryDao extends BusinessTableDao<SearchHistoryEntiy> {


    /**
     * Matches username_ exactly and sorts by ctime_ descending, so the newest search comes first.
     * When Check.isEmpty reports the result empty, a fresh empty list is returned in place of the
     * query result.
     */
    public List<SearchHistoryEntiy> queryByUserName(String userName){
        final QueryBuilder<SearchHistoryEntiy> queryBuilder = new QueryBuilder<>(SearchHistoryEntiy.class);
        WhereBuilder whereBuilder = new WhereBuilder(SearchHistoryEntiy.class);
        whereBuilder.equals("username_", userName);
        queryBuilder.where(whereBuilder);
        queryBuilder.appendOrderDescBy("ctime_");
        final ArrayList<SearchHistoryEntiy> searchHistoryEntiys = query(queryBuilder);
        if (Check.isEmpty(searchHistoryEntiys)) {
            return new ArrayList<>();
        }
        return searchHistoryEntiys;
    }
}
