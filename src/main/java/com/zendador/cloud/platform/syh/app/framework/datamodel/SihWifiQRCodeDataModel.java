/*
 * Collects the three values used for the SIH-Box binding details, all set together in one call.
 */
package com.zendador.cloud.platform.syh.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * 标题：SihWifiQRCodeDataModel
 * <p>
 * 描述：绑定SIH-Box详细信息 界面数据模型。
 */
public class SihWifiQRCodeDataModel extends DefaultDataModel {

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
