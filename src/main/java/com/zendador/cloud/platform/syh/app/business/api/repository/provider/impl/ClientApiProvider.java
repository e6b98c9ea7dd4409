/*
 * Implements the provider by building a fresh action implementation on every accessor call;
 * nothing is cached, so two calls return two distinct objects and any state an action keeps is not
 * shared between callers. The @Module annotation registers the class under ISYHApiProvider.NAME so
 * the module system can return it for that interface. Each accessor pairs one action interface
 * with its Impl class from the client.impl package.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.provider.impl;

import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.DtcCollectAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EcuAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EolOrderAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.FileUploadAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.IIniInfoAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.SihEcuConnectLogAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.SihEolRewriteLogAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.DtcCollectActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.EcuActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.EolOrderActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.FileUploadActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.IIniInfoActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.SihEcuConnectLogActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.SihEolRewriteLogActionImpl;
import com.zendador.cloud.platform.syh.app.business.api.repository.provider.ISYHApiProvider;
import com.zendador.sdk.knife.annotation.Module;

/**
 * Changing NAME in the interface changes this registration too, since both read the same constant.
 */
@Module(name = ISYHApiProvider.NAME)
public class ClientApiProvider implements ISYHApiProvider {

    @Override
    public IIniInfoAction iniInfoAction() {
        return new IIniInfoActionImpl();
    }

    @Override
    public FileUploadAction fileUploadAction() {
        return new FileUploadActionImpl();
    }

    @Override
    public EolOrderAction eolOrderAction() {
        return new EolOrderActionImpl();
    }

    @Override
    public EcuAction ecuAction() {
        return new EcuActionImpl();
    }

    @Override
    public DtcCollectAction dtcCollectAction() {
        return new DtcCollectActionImpl();
    }

    @Override
    public SihEcuConnectLogAction sihEcuLogAction() {
        // sihEcuLogAction is the accessor for ECU connect-log uploads; it returns the Impl that
        // posts the whole list to the "add" path.
        return new SihEcuConnectLogActionImpl();
    }

    @Override
    public SihEolRewriteLogAction sihEolRewriteLogAction() {
        return new SihEolRewriteLogActionImpl();
    }
}
