package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * A task finished by the host expert. The message itself is the news; it carries no fields the
 * client reads.
 */
public class TaskFinishMsg {
}
