package com.zendador.cloud.platform.sdk.service.api.repository;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Builds one call on the ApiService. The base actions run it only when the result is subscribed
 * to, so values read inside build() are those of that moment.
 */
public interface RequestBuilder {

    Observable<ResponseBody> build();
}
