/*
 * Stores saved Wi-Fi entries keyed by BSSID and SSID. Lookups build a where clause, run it through
 * the inherited query and return the first row or null. Save merges with any existing row before
 * writing, or deletes that row instead.
 */
package com.zendador.cloud.platform.strategy.technician.dao;

import com.evvania.sqlite.db.assit.QueryBuilder;
import com.evvania.sqlite.db.assit.WhereBuilder;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.technician.domain.wifi.WifiInfoEntity;

import java.util.List;

public class WifiInfoTableDao extends BusinessTableDao<WifiInfoEntity> {
    /**
     * The MAC is matched against the b_ssid_ column. An empty MAC or no matching row gives null,
     * and when several rows match the first is returned.
     */
    public WifiInfoEntity queryByMac(String mac) {
        if (Check.isEmpty(mac)) {
            return null;
        }
        QueryBuilder<WifiInfoEntity> builder = new QueryBuilder<>(WifiInfoEntity.class);
        WhereBuilder where = new WhereBuilder(WifiInfoEntity.class);
        where.equals("b_ssid_", mac);
        builder.where(where);

        List<WifiInfoEntity> entityList = query(builder);
        if (Check.isEmpty(entityList)) {
            return null;
        }

        return entityList.get(0);
    }

    /**
     * Both BSSID and SSID must match. Only an empty SSID short-circuits to null; the BSSID is
     * passed as given.
     */
    public WifiInfoEntity queryBySSID(String bssid, String ssid) {
        if (Check.isEmpty(ssid)) {
            return null;
        }
        QueryBuilder<WifiInfoEntity> builder = new QueryBuilder<>(WifiInfoEntity.class);
        WhereBuilder where = new WhereBuilder(WifiInfoEntity.class);
        where.equals("b_ssid_", bssid)
                .andEquals("ssid_", ssid);
        builder.where(where);

        List<WifiInfoEntity> entityList = query(builder);
        if (Check.isEmpty(entityList)) {
            return null;
        }

        return entityList.get(0);
    }

    @Override
    public long save(WifiInfoEntity entity) {
        if (entity == null) {
            return -1;
        }
        // Copying the stored row's id gives the entity the same id as the existing entry with that
        // BSSID and SSID.
        WifiInfoEntity old = queryBySSID(entity.getBssid(), entity.getSsid());
        if (old != null) {
            entity.setEntityId(old.getEntityId());
        }

        // An empty Wi-Fi name removes the stored row and returns the result of delete. With no
        // stored row, the entity is saved as it is.
        if (Check.isEmpty(entity.getWifiName()) && old != null) {
            return delete(old);
        }
        return super.save(entity);
    }
}
