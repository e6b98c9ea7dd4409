package com.zendador.cloud.platform.strategy.core.business.api.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EcuConnectLogEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

/**
 * @desc  ECU连接日志数据访问对象
 */
@Singleton
public class EcuConnectLogTableDao extends BusinessTableDao<EcuConnectLogEntity> { }
