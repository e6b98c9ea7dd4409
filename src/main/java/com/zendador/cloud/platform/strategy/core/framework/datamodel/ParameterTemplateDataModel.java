package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;

import java.util.List;

/**
 * Holds the parameter templates of one category: those saved on this device and those offered by
 * the service.
 */
public class ParameterTemplateDataModel extends DefaultDataModel {

    private List<ParameterTemplateItemEntity> localTemplates;
    private List<TemplateEntity> onlineTemplates;

    public List<ParameterTemplateItemEntity> getLocalTemplates() {
        return localTemplates;
    }

    public List<TemplateEntity> getOnlineTemplates() {
        return onlineTemplates;
    }

    public void setLocalTemplates(List<ParameterTemplateItemEntity> localTemplates) {
        this.localTemplates = localTemplates;
    }

    public void setOnlineTemplates(List<TemplateEntity> onlineTemplates) {
        this.onlineTemplates = onlineTemplates;
    }
}
