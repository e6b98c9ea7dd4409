/*
 * Looks up stored login records by user name, either alone or together with the password, through
 * the inherited BusinessTableDao query. Each lookup builds an equality filter on the "userName"
 * column, plus "password" for the second method. It runs the query and returns the first row, or
 * null when nothing matches.
 */
package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

import java.util.ArrayList;

@Singleton
public class LoginInfoTableDao extends BusinessTableDao<LoginInfoEntity> {

    /**
     * If several rows share the name, the first row the query returns wins, since no ordering is
     * set.
     */
    public LoginInfoEntity queryByUserName(String userName) {
        LoginInfoEntity result = null;

        WhereBuilder where = new WhereBuilder(LoginInfoEntity.class);
        where.equals("userName", userName);

        QueryBuilder<LoginInfoEntity> queryBuilder = new QueryBuilder<LoginInfoEntity>(LoginInfoEntity.class).where(where);
        ArrayList<LoginInfoEntity> selectResultList = query(queryBuilder);
        // A null or empty result list leaves result as null.
        if (!Check.isNull(selectResultList) && !Check.isEmpty(selectResultList)) {
            result = selectResultList.get(0);
        }

        return result;
    }

    /**
     * Matches both columns at once, so a wrong password gives null just like an unknown user.
     */
    public LoginInfoEntity queryByUserNameAndPaddword(String userName, String paddword) {
        LoginInfoEntity result = null;

        WhereBuilder where = new WhereBuilder(LoginInfoEntity.class);
        where.equals("userName", userName);
        where.andEquals("password", paddword);

        QueryBuilder<LoginInfoEntity> queryBuilder = new QueryBuilder<LoginInfoEntity>(LoginInfoEntity.class).where(where);
        ArrayList<LoginInfoEntity> selectResultList = query(queryBuilder);
        if (!Check.isNull(selectResultList) && !Check.isEmpty(selectResultList)) {
            result = selectResultList.get(0);
        }

        return result;
    }
}
