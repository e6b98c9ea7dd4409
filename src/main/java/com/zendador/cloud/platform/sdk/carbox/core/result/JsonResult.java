package com.zendador.cloud.platform.sdk.carbox.core.result;

import com.zendador.cloud.platform.sdk.carbox.core.ErrorCode;
import com.zendador.cloud.platform.sdk.carbox.core.bridge.CarBoxGsonAssistant;

/**
 * Base of every car box result. "enOK" and "message" are the fields of the box's JSON result
 * files; the error code comes from the box call's return value and is not part of the JSON.
 */
public class JsonResult {

    public boolean enOK;
    public String message;
    private transient ErrorCode errorCode;

    public JsonResult() {
    }

    public JsonResult(boolean successful) {
        this.enOK = successful;
    }

    public void setSuccessful(boolean successful) {
        this.enOK = successful;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String toJson() {
        return CarBoxGsonAssistant.getInstance().toJson(this);
    }
}
