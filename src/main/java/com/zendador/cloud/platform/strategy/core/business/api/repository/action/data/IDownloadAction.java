package com.zendador.cloud.platform.strategy.core.business.api.repository.action.data;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Downloads of files kept on the servers.
 */
public interface IDownloadAction {

    /**
     * The body of the file, streamed. url is a full address or a path on the client API server.
     */
    Observable<ResponseBody> download(String url);
}
