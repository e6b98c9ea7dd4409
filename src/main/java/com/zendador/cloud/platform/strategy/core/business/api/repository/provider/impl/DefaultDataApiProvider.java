package com.zendador.cloud.platform.strategy.core.business.api.repository.provider.impl;

import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl.DownloadActionImpl;
import com.zendador.cloud.platform.strategy.core.business.api.repository.provider.IDataApiProvider;

public class DefaultDataApiProvider implements IDataApiProvider {

    @Override
    public IDownloadAction downloadAction() {
        return new DownloadActionImpl();
    }
}
