package com.zendador.cloud.platform.sdk.service.api.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

/**
 * Turns any error of a request into an {@link HttpRequestException}. The codes match the client
 * side entries of the platform's ServerCode table (1000 to 1004).
 */
public final class HttpExceptionEngine {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int TIMEOUT_ERROR = 1004;

    private HttpExceptionEngine() {
    }

    /**
     * An HttpRequestException is returned as it is. RxJava's plain RuntimeException wrapper around
     * a checked exception is unwrapped first.
     */
    public static HttpRequestException handleException(Throwable throwable) {
        Throwable e = throwable;
        while (e != null && e.getClass() == RuntimeException.class && e.getCause() != null) {
            e = e.getCause();
        }
        if (e instanceof HttpRequestException) {
            return (HttpRequestException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new HttpRequestException(HTTP_ERROR,
                    "HTTP " + httpException.code() + " " + httpException.message(),
                    readErrorBody(httpException), e);
        }
        // A java.util.concurrent.TimeoutException comes from Observable.timeout; the IO ones from
        // OkHttp's connect, read and call timeouts.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && "timeout".equals(e.getMessage()))) {
            return new HttpRequestException(TIMEOUT_ERROR, "Network connection timeout", null, e);
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            return new HttpRequestException(PARSE_ERROR, "Data parsing failure", null, e);
        }
        if (e instanceof IOException) {
            return new HttpRequestException(NETWORK_ERROR, "Network connection failure", null, e);
        }
        return new HttpRequestException(UNKNOWN, "Unknown error", null, e);
    }

    private static String readErrorBody(HttpException exception) {
        try {
            if (exception.response() != null && exception.response().errorBody() != null) {
                return exception.response().errorBody().string();
            }
        } catch (Exception ignored) {
            // The body was already read or the connection broke; the error stays without body.
        }
        return null;
    }
}
