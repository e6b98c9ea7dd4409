package com.zendador.cloud.platform.strategy.core.bean;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;

/**
 * What a detection menu item opens: the route name and the parameters handed to it.
 */
public class DetectionMenuData {

    private String routerName;
    private RouterWrapper.ParameterBuilder param;

    public String getRouterName() {
        return routerName;
    }

    public DetectionMenuData setRouterName(String routerName) {
        this.routerName = routerName;
        return this;
    }

    public RouterWrapper.ParameterBuilder getParam() {
        return param;
    }

    public DetectionMenuData setParam(RouterWrapper.ParameterBuilder param) {
        this.param = param;
        return this;
    }
}
