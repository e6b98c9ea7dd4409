package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * Addresses of the web pages shown in web views. Registered as the module "IHtmlPageProvider".
 */
public interface IHtmlPageProvider extends ISupportModule {

    IMaintenanceScheduleAction maintenanceScheduleAction();
}
