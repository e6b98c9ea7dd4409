/*
 * Carries the Ini rewrite application list entity for the list screen, kept in one field with a
 * plain getter and setter.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyListEntity;

/**
 * 标题：IniInfoRewriteApplyListDataModel
 * <p>
 * 描述：Ini数据改写申请列表 界面数据模型。
 */
public class IniInfoRewriteApplyListDataModel extends DefaultDataModel {
    //申请结果列表
    private IniInfoRewriteApplyListEntity ApplyListData;

    /**
     * Null until setApplyListData has run.
     */
    public IniInfoRewriteApplyListEntity getApplyListData() {
        return ApplyListData;
    }

    /**
     * Stores the given entity, replacing any earlier one, without checks.
     */
    public void setApplyListData(IniInfoRewriteApplyListEntity entity) {
        this.ApplyListData = entity;
    }
}
