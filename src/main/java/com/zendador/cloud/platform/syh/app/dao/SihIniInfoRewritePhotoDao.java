/*
 * Table DAO for IniInfoRewriteApplyPhotoEntity rows with no members of its own, relying on
 * BusinessTableDao for every operation.
 */
package com.zendador.cloud.platform.syh.app.dao;

import com.zendador.cloud.platform.sdk.core.database.db.BusinessTableDao;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyPhotoEntity;
import com.zendador.sdk.knife.annotation.singleton.Singleton;

@Singleton
public class SihIniInfoRewritePhotoDao extends BusinessTableDao<IniInfoRewriteApplyPhotoEntity> {

}
