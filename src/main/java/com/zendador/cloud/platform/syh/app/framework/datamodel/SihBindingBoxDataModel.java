/*
 * Collects the three values used to bind an SIH-Box, all set together in one call.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：SihBindingBoxDataModel
 * <p>
 * 描述：绑定SIH-Box 界面数据模型。
 */
public class SihBindingBoxDataModel extends DefaultDataModel {

    /**
     * These values stay null until setBindingInfo runs.
     */
    private String username;
    private String password;
    private String sn;

    /**
     * Sets all three fields in one call, replacing earlier values; arguments are stored without
     * checks.
     */
    public void setBindingInfo(String username, String password, String sn){
        this.username = username;
        this.password = password;
        this.sn = sn;
    }

}
