package com.zendador.cloud.platform.strategy.core.framework.msg.domain.entity;

/**
 * A dynamic test request that carries no data model (change of test term, set and record): the
 * receiver runs the step on its own model.
 */
public class DynamicTestMsg {
}
