/*
 * Declares the module that hands out this app's client action objects, one accessor per server
 * area: INI info, file upload, EOL orders, ECU, DTC collection and the two log uploads.
 * ClientApiProvider implements it and registers under NAME, and callers take an action from here
 * and then invoke its request methods.
 */
package com.zendador.cloud.platform.syh.app.business.api.repository.provider;

import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.DtcCollectAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EcuAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.EolOrderAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.FileUploadAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.IIniInfoAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.SihEcuConnectLogAction;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.SihEolRewriteLogAction;
import com.zendador.sdk.knife.support.ISupportModule;

public interface ISYHApiProvider extends ISupportModule {

    /**
     * Lookup key for the module; it equals the interface's simple name.
     */
    public static final String NAME = "ISYHApiProvider";

    IIniInfoAction iniInfoAction();

    FileUploadAction fileUploadAction();

    EolOrderAction eolOrderAction();

    EcuAction ecuAction();

    DtcCollectAction dtcCollectAction();

    SihEcuConnectLogAction sihEcuLogAction();

    SihEolRewriteLogAction sihEolRewriteLogAction();
}
