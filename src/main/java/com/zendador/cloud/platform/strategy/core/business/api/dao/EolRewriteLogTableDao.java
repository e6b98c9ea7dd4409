package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

/**
 * @desc  EOL数据回写数据访问对象
 */
@Singleton
public class EolRewriteLogTableDao extends BusinessTableDao<EolRewriteLogEntity> { }
