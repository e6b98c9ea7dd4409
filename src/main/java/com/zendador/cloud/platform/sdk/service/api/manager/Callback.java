package com.zendador.cloud.platform.sdk.service.api.manager;

import com.zendador.cloud.platform.sdk.service.api.result.ErrorResult;

/**
 * Result of one request run by ServiceApiManager, delivered on the main thread. Exactly one of
 * the two methods is called.
 */
public interface Callback<T> {

    void onSuccess(T result);

    /**
     * A transport error (codes 1000 to 1004) or a ResponseResult whose code reports failure (that
     * code, with the server's msg as display message).
     */
    void onFailure(ErrorResult error);
}
