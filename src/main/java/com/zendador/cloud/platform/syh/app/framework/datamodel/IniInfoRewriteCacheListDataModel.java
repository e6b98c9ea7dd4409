/*
 * Carries the cached Ini rewrite application items, as a list of item entities, for the cache list
 * screen; the list reference itself is stored and returned.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoRewriteApplyItemEntity;

import java.util.List;

/**
 * 标题：IniInfoRewriteCacheListDataModel
 * <p>
 * 描述：IniInfo数据改写缓存列表 界面数据模型。
 */
public class IniInfoRewriteCacheListDataModel extends DefaultDataModel {
    //申请结果
    private List<IniInfoRewriteApplyItemEntity> applyDetailsListData;

    /**
     * Returns null until set; the caller gets the same list object the setter received.
     */
    public List<IniInfoRewriteApplyItemEntity> getApplyDetailsListData() {
        return applyDetailsListData;
    }

    /**
     * Accepts null or an empty list as given.
     */
    public void setApplyDetailsListData(List<IniInfoRewriteApplyItemEntity> applyDetailsListData) {
        this.applyDetailsListData = applyDetailsListData;
    }
}
