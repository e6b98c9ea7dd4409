package com.zendador.cloud.platform.sdk.service.api.result;

/**
 * Envelope of every platform answer: {"code":0,"msg":"...","data":...}.
 */
public class ResponseResult<T> {

    /**
     * Code of a successful answer. Some endpoints answer 200 instead, which counts as success too.
     */
    private static final int CODE_SUCCESS = 0;

    private static final int CODE_SUCCESS_HTTP = 200;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    /**
     * True when the server reports success (code 0 or 200); any other code is a business error.
     */
    public boolean isSuccessful() {
        return code == CODE_SUCCESS || code == CODE_SUCCESS_HTTP;
    }
}
