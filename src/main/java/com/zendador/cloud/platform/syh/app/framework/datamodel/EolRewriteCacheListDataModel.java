/*
 * Carries a list of EOL rewrite cache entities for the cache list screen; the list reference
 * itself is stored and handed back.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteCacheEntity;

import java.util.List;

/**
 * 标题：EolRewriteCacheListDataModel
 * <p>
 * 描述：EOL数据改写缓存列表 界面数据模型。
 */
public class EolRewriteCacheListDataModel extends DefaultDataModel {
    /**
     * Null until set; the setter and getter pass the same list reference, so changes made through
     * one side show on the other.
     */
    private List<EolRewriteCacheEntity> eolRewriteCacheEntities;

    public List<EolRewriteCacheEntity> getEolRewriteCacheEntities() {
        return eolRewriteCacheEntities;
    }

    /**
     * Stores the given reference as is, including null or an empty list.
     */
    public void setEolRewriteCacheEntities(List<EolRewriteCacheEntity> eolRewriteCacheEntities) {
        this.eolRewriteCacheEntities = eolRewriteCacheEntities;
    }
}
