package com.zendador.cloud.platform.strategy.core.framework.msg.exception;

/**
 * A message could not be sent because there is no session with the remote-assistance server.
 */
public class MinaNotConnectedException extends Exception {

    public MinaNotConnectedException() {
        super("The remote server is not connected");
    }
}
