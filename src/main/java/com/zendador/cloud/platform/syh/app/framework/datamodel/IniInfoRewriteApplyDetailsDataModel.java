/*
 * Holds one Ini rewrite application item entity for the application result details screen; the
 * getter returns exactly the reference last passed to the setter.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;

/**
 * 标题：IniInfoRewriteApplyDetailsDataModel
 * <p>
 * 描述：Ini数据改写申请结果详情 界面数据模型。
 */
public class IniInfoRewriteApplyDetailsDataModel extends DefaultDataModel {
    //申请结果详情
    private IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity;

    /**
     * Returns null if no entity has been set yet.
     */
    public IniInfoRewriteApplyItemEntity getIniInfoRewriteApplyItemEntity() {
        return iniInfoRewriteApplyItemEntity;
    }

    /**
     * Overwrites any earlier entity; null is accepted and stored.
     */
    public void setIniInfoRewriteApplyItemEntity(IniInfoRewriteApplyItemEntity iniInfoRewriteApplyItemEntity) {
        this.iniInfoRewriteApplyItemEntity = iniInfoRewriteApplyItemEntity;
    }
}
