package com.zendador.cloud.platform.strategy.core.business.api.repository.provider;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;

/**
 * Transfers of data files. Registered as the module "IDataApiProvider".
 */
public interface IDataApiProvider {

    IDownloadAction downloadAction();
}
