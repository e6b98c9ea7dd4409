package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * A task cancelled by the other side, with the reason shown to the user.
 */
public class TaskCancelMsg {

    public String reason;
}
