/*
 * Carries the status code, display message and raw error body of a failed HTTP request, copied
 * from an HttpRequestException at construction. getErrorResult parses that body as JSON into a
 * type the caller chooses.
 */
package com.zendador.cloud.platform.sdk.service.api.result;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zendador.cloud.platform.sdk.service.api.exception.HttpRequestException;

public class ErrorResult {
    private HttpRequestException exception;
    private int code;
    private String displayMessage;
    private String errorBody;

    private ErrorResult() {
    }

    public ErrorResult(HttpRequestException exception) {
        super();
        this.exception = exception;
        this.code = exception.getCode();
        this.displayMessage = exception.getDisplayMessage();
        this.errorBody = exception.getErrorBody();
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public HttpRequestException getException() {
        return exception;
    }

    /**
     * Returns null when the body is null or empty, or when Gson cannot parse it into type, since
     * parse exceptions are ignored.
     */
    public <T> T getErrorResult(Class<T> type) {
        try {
            if (!TextUtils.isEmpty(errorBody)) {
                return new Gson().fromJson(errorBody, type);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
