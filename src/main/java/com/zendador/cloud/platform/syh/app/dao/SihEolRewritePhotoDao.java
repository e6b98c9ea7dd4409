/*
 * Table DAO for EolRewriteApplyPhotoEntity rows; it declares nothing, so all its behavior comes
 * from BusinessTableDao.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyPhotoEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

@Singleton
public class SihEolRewritePhotoDao extends BusinessTableDao<EolRewriteApplyPhotoEntity> {

}
