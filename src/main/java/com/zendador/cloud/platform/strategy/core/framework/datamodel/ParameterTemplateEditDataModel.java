/*
 * Holds the parameter template item being edited, the selected online template and a
 * currentCategory that starts at -1. saveCurrentEntity persists the item through a
 * ParameterTemplateTableDao, which is created on first use.
 */
package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

public class ParameterTemplateEditDataModel extends DefaultDataModel {

    public int currentCategory = -1;
    /**
     * Package-private and may be assigned directly; getTableDao creates a DAO only while this is
     * still null.
     */
    ParameterTemplateTableDao dao;
    ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();

    public TemplateEntity getCurrentSelectOnlineTemplate() {
        return currentSelectOnlineTemplate;
    }

    TemplateEntity currentSelectOnlineTemplate = new TemplateEntity();

    public ParameterTemplateItemEntity getEntity() {
        return entity;
    }

    public void setEntity(ParameterTemplateItemEntity entity) {
        this.entity = entity;
    }

    public void setCurrentSelectOnlineTemplate(TemplateEntity currentSelectOnlineTemplate) {
        this.currentSelectOnlineTemplate = currentSelectOnlineTemplate;
    }

    public void saveCurrentEntity() {
        // Saves whatever entity holds at call time, including an object passed to setEntity; the
        // same DAO is reused for later saves.
        getTableDao().save(entity);
    }


    private ParameterTemplateTableDao getTableDao() {
        if (dao == null) {
            dao = new ParameterTemplateTableDao();
        }
        return dao;
    }

}
