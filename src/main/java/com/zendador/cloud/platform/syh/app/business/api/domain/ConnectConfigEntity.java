/*
 * Mutable holder for two boolean flags and an int, each read and written only through a plain
 * getter and setter, with no checks and no links between the fields.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

public class ConnectConfigEntity {

    private boolean isNotShowConnectTip;//是否不显示
    private boolean isConnectSuccess;//缓存连接成功
    /**
     * A new instance reports 0 until setVersionNumber runs, and the setter accepts any int,
     * negatives included.
     */
    private int versionNumber = 0;//授权版本号


    /**
     * 是否不显示连接提示  true 不显示 ; false 显示
     */
    public boolean isNotShowConnectTip() {
        return isNotShowConnectTip;
    }

    public void setNotShowConnectTip(boolean notShowConnectTip) {
        isNotShowConnectTip = notShowConnectTip;
    }

    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }

    public void setConnectSuccess(boolean connectSuccess) {
        isConnectSuccess = connectSuccess;
    }

    /**
     * 获取授权版本号
     */
    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * 设置授权版本号
     */
    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }
}
