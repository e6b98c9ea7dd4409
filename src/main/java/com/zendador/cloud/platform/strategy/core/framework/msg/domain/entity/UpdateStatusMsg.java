package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

import com.zendador.cloud.platform.strategy.core.business.api.domain.ExpertUserEntity;

/**
 * The argument of assistantController.updateStatus: a task status (a ConversationCode value, e.g.
 * 2013 when the expert left, 2014 when the technician left), the user it concerns and a text.
 * expertInfo names the new host when a transfer was accepted.
 */
public class UpdateStatusMsg {

    public int status;
    public String userName;
    public String message;
    public ExpertUserEntity expertInfo;

    public int getStatus() {
        return status;
    }
}
