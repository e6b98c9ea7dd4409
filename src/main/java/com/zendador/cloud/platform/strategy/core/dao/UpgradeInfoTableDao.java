package com.zendador.cloud.platform.strategy.core.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.domain.upgrade.UpgradeInfoEntity;
import com.zendador.sdk.update.UpdateType;

import java.util.List;

/**
 * The downloaded updates, by update type.
 */
public class UpgradeInfoTableDao extends BusinessTableDao<UpgradeInfoEntity> {

    private static final UpgradeInfoTableDao INSTANCE = new UpgradeInfoTableDao();

    public static UpgradeInfoTableDao getInstance() {
        return INSTANCE;
    }

    /**
     * The most recently updated download of the type (its option key is the type's name), or
     * null.
     */
    public UpgradeInfoEntity queryLatestUpgradeInfo(UpdateType updateType) {
        QueryBuilder<UpgradeInfoEntity> queryBuilder = new QueryBuilder<>(UpgradeInfoEntity.class);
        queryBuilder.whereEquals("option_key_", updateType.name());
        queryBuilder.appendOrderDescBy("update_time_");
        List<UpgradeInfoEntity> list = query(queryBuilder);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
