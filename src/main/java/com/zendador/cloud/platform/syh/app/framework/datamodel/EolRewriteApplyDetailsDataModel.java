/*
 * Holds one EOL rewrite application detail entity for the details screen, stored and returned
 * through a plain getter and setter pair without copying or validation.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListItemEntity;

/**
 * 标题：EolRewriteApplyDetailsDataModel
 * <p>
 * 描述：EOL数据改写申请列表 详情 界面数据模型。
 */
public class EolRewriteApplyDetailsDataModel extends DefaultDataModel {
    //申请结果详情
    private EolRewriteApplyListItemEntity eolRewriteApplyListItemEntity;

    /**
     * Returns null until setEolApplyDetailsEntity has been called.
     */
    public EolRewriteApplyListItemEntity getEolApplyDetailsEntity() {
        return eolRewriteApplyListItemEntity;
    }

    /**
     * Overwrites any earlier entity; null is stored as given.
     */
    public void setEolApplyDetailsEntity(EolRewriteApplyListItemEntity eolRewriteApplyListItemEntity) {
        this.eolRewriteApplyListItemEntity = eolRewriteApplyListItemEntity;
    }
}
