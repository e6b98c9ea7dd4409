/*
 * Binds BusinessTableDao to EcuConnectFailLogEntity and adds no members, so its behaviour is what
 * the generic base provides for that entity.
 */
package com.privobex.core.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.privobex.core.app.bean.EcuConnectFailLogEntity;

public class EcuConnectFailLogDao extends BusinessTableDao<EcuConnectFailLogEntity> {

}
