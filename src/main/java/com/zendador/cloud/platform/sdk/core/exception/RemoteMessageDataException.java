package com.zendador.cloud.platform.sdk.core.exception;

/**
 * A remote message arrived without data, or with data that cannot be read.
 */
public class RemoteMessageDataException extends RuntimeException {

    public RemoteMessageDataException() {
        super("Remote message data is missing or malformed");
    }
}
