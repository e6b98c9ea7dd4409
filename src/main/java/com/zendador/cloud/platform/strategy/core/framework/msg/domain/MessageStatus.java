package com.zendador.cloud.platform.strategy.core.framework.msg.domain;

/**
 * What became of a message sent without waiting for an answer.
 */
public enum MessageStatus {

    /** Queued on the session to the server. */
    SENT(true),
    /** Dropped: there is no session to the server. */
    NOT_CONNECTED(false);

    private final boolean sent;

    MessageStatus(boolean sent) {
        this.sent = sent;
    }

    public boolean isSent() {
        return sent;
    }
}
