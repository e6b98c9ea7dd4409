/*
 * Table DAO for SihEolRewriteLogEntity that adds nothing to BusinessTableDao, which supplies every
 * query and save it uses.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.SihEolRewriteLogEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

@Singleton
public class SihEolRewriteDao extends BusinessTableDao<SihEolRewriteLogEntity> {

}
