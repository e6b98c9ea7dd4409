package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.IMaintenanceScheduleAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.html.impl.MaintenanceScheduleActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IHtmlPageProvider;

public class DefaultHtmlPageProvider implements IHtmlPageProvider {

    @Override
    public IMaintenanceScheduleAction maintenanceScheduleAction() {
        return new MaintenanceScheduleActionImpl();
    }
}
