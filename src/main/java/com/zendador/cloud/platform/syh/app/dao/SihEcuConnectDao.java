/*
 * Table DAO for SihEcuConnectLogEntity with no members of its own; all reads and writes come from
 * BusinessTableDao.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEcuConnectLogEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

@Singleton
public class SihEcuConnectDao extends BusinessTableDao<SihEcuConnectLogEntity> {

}
