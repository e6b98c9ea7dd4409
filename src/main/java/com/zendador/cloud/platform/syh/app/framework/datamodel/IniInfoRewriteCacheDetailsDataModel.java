/*
 * Holds the Ini rewrite application item shown on the cache details screen, using the same item
 * entity type as the application details model.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;

/**
 * 标题：IniInfoRewriteCacheDetailsDataModel
 * <p>
 * 描述：IniInfo数据改写缓存详情界面数据模型。
 */
public class IniInfoRewriteCacheDetailsDataModel extends DefaultDataModel {
    //申请结果详情
    IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity;

    /**
     * Returns null until set; the field has package access, so code in this package can also
     * change it directly.
     */
    public IniInfoRewriteApplyItemEntity getIniInfoRewriteApplyItemEntity() {
        return iniInfoRewriteApplyItemEntity;
    }

    /**
     * Replaces the stored item without checks.
     */
    public void setIniInfoRewriteApplyItemEntity(IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity) {
        this.iniInfoRewriteApplyItemEntity = iniInfoRewriteApplyItemEntity;
    }
}
