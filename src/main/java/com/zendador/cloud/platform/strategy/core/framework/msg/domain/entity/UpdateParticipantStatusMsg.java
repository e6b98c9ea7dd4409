package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * A status change of one participant of a remote meeting, e.g. an expert leaving it.
 */
public class UpdateParticipantStatusMsg {

    private int code;
    private String username;

    public void setCode(int code) {
        this.code = code;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
