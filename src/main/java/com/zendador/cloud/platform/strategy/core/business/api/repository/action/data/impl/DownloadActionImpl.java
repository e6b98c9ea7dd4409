package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.impl;

import com.zendador.cloud.platform.sdk.service.api.repository.base.BaseClientApiAction;
import com.zendador.cloud.platform.strategy.core.business.api.repository.action.data.IDownloadAction;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Streams files through the client API service, so relative paths resolve against its server.
 */
public class DownloadActionImpl extends BaseClientApiAction implements IDownloadAction {

    @Override
    public Observable<ResponseBody> download(String url) {
        return Observable.defer(() -> service.download(url));
    }
}
