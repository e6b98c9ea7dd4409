/*
 * Registers a client API provider under the module name IClientApiProvider; it replaces the
 * inherited template action with the SIH version and adds a factory for the log upload action.
 */
package com.privobex.core.app.api;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.client.ITestTemplateAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl.DefaultClientApiProvider;
import com.zendador.sdk.knife.annotation.Module;

@Module(name = "IClientApiProvider")
public class SIHClientApiProvider extends DefaultClientApiProvider {

    @Override
    public ITestTemplateAction testTemplateAction() {
        return new SIHTestTemplateActionImpl();
    }


    /**
     * Each call builds a new action instance; nothing is cached.
     */
    public  IEcuConnectFailLogAction ecuConnectFailLogAction(){
        return new SIHEcuConnectFailLogActionImpl();
    }

}
