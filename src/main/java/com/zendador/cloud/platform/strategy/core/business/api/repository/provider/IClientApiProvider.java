package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IAnnualSurveyAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEcuConnectLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IEolRewriteLogAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IExpertAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.IPermissionAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITaskAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITechnicianAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * Actions on the client API server. Registered as the module "IClientApiProvider", so a product
 * can replace single actions by extending the default provider.
 */
public interface IClientApiProvider extends ISupportModule {

    ITechnicianAction technicianAction();

    IExpertAction expertAction();

    IPermissionAction permissionAction();

    ITaskAction taskAction();

    IAnnualSurveyAction annualSurveyAction();

    IEcuConnectLogAction ecuConnectLogAction();

    IEolRewriteLogAction eolRewriteLogAction();

    ITestTemplateAction testTemplateAction();
}
