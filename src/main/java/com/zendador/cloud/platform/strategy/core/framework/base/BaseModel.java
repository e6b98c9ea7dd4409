/*
 * Base class for models that keeps the Context passed at construction and gives subclasses the
 * shared StrategyConfig instance through getStrategyConfig on every call.
 */
package com.zendador.cloud.platform.strategy.core.framework.base;

import android.content.Context;

import com.zendador.cloud.platform.strategy.core.config.IStrategyConfig;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;

public class BaseModel {

    private Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    protected Context getContext(){
        return this.context;
    }

    protected IStrategyConfig getStrategyConfig(){
        return StrategyConfig.getInstance();
    }
}
