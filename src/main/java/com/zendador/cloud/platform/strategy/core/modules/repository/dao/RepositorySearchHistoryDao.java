/*
 * Reads saved search-history rows from the local SQLite table behind SearchHistoryEntiy, using the
 * query helpers inherited from BusinessTableDao, and always hands callers a list object.
 */
package com.zendador.cloud.platform.strategy.core.modules.repository.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.modules.repository.api.domain.SearchHistoryEntiy;

import java.util.ArrayList;
import java.util.List;

public class RepositorySearchHistoryDao extends BusinessTableDao<SearchHistoryEntiy> {


    /**
     * Both the username_ and search_type_ columns must match, and rows come back newest first by
     * ctime_. Whenever Check.isEmpty flags the query result, a new empty ArrayList is returned
     * instead, so callers can loop over the result without checking it first.
     */
    public List<SearchHistoryEntiy> queryByUserNameAndType(String username, int type) {
        QueryBuilder builder = new QueryBuilder(SearchHistoryEntiy.class);
        WhereBuilder whereBuilder = new WhereBuilder(SearchHistoryEntiy.class);
        whereBuilder.equals("username_", username);
        whereBuilder.andEquals("search_type_", type);
        builder.where(whereBuilder);
        builder.appendOrderDescBy("ctime_");
        ArrayList<SearchHistoryEntiy> searchHistoryEntiyArrayList = query(builder);
        return Check.isEmpty(searchHistoryEntiyArrayList) ? new ArrayList<>() : searchHistoryEntiyArrayList;
    }
}
