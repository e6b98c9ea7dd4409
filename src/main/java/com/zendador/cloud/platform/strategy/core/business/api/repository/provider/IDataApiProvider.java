package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;
import com.zendador.sdk.knife.support.ISupportModule;

/**
 * Transfers of data files. Registered as the module "IDataApiProvider".
 */
public interface IDataApiProvider extends ISupportModule {

    IDownloadAction downloadAction();
}
