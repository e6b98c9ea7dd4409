package com.zendador.cloud.platform.strategy.core.modules.components.collector.base;

/**
 * One upload run: create loads what is to be sent (P) from the parameters, execute sends it and
 * answers with R.
 */
public abstract class BaseSubmitExecutor<P, R> {

    public abstract P create(Object... parameters);

    public abstract R execute();
}
