package com.zendador.cloud.platform.sdk.core.exception;

/**
 * No answer to a remote message came in time.
 */
public class RemoteMessageTimeoutException extends RuntimeException {

    public RemoteMessageTimeoutException() {
        super("Remote message timed out");
    }
}
