/*
 * Carries the EOL rewrite application list entity for the list screen in one field with a getter
 * and setter.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyListEntity;

/**
 * 标题：EolRewriteApplyListDataModel
 * <p>
 * 描述：EOL数据改写申请列表 界面数据模型。
 */
public class EolRewriteApplyListDataModel extends DefaultDataModel {
    /**
     * Holds a single list entity, which is null until setApplyListData is called.
     */
    private EolRewriteApplyListEntity ApplyListData;

    public EolRewriteApplyListEntity getApplyListData() {
        return ApplyListData;
    }

    /**
     * Replaces the stored entity without checks.
     */
    public void setApplyListData(EolRewriteApplyListEntity entity) {
        this.ApplyListData = entity;
    }
}
