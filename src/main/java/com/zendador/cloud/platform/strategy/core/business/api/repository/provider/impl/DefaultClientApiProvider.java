package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEcuConnectLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.AnnualSurveyActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EcuConnectLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.EolRewriteLogActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.ExpertActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.PermissionActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TaskActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TechnicianActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.impl.TestTemplateActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IClientApiProvider;

/**
 * Each accessor builds a new action; actions hold no state of their own.
 */
public class DefaultClientApiProvider implements IClientApiProvider {

    @Override
    public ITechnicianAction technicianAction() {
        return new TechnicianActionImpl();
    }

    @Override
    public IExpertAction expertAction() {
        return new ExpertActionImpl();
    }

    @Override
    public IPermissionAction permissionAction() {
        return new PermissionActionImpl();
    }

    @Override
    public ITaskAction taskAction() {
        return new TaskActionImpl();
    }

    @Override
    public IAnnualSurveyAction annualSurveyAction() {
        return new AnnualSurveyActionImpl();
    }

    @Override
    public IEcuConnectLogAction ecuConnectLogAction() {
        return new EcuConnectLogActionImpl();
    }

    @Override
    public IEolRewriteLogAction eolRewriteLogAction() {
        return new EolRewriteLogActionImpl();
    }

    @Override
    public ITestTemplateAction testTemplateAction() {
        return new TestTemplateActionImpl();
    }
}
