package com.zendador.cloud.platform.sdk.service.api.exception;

/**
 * A failed request in a form the UI can show: a code (one of the {@link HttpExceptionEngine}
 * codes, or the business code of a failed ResponseResult), a message for the user and, when the
 * server sent one, the raw error body.
 */
public class HttpRequestException extends RuntimeException {

    private final int code;
    private final String displayMessage;
    private final String errorBody;

    public HttpRequestException(int code, String displayMessage, String errorBody, Throwable cause) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * The server's error body as text, or null when there was none.
     */
    public String getErrorBody() {
        return errorBody;
    }
}
