/*
 * Mutable holder for one boolean flag that is false on construction until setConnectSuccess
 * changes it.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

public class ConnectStatusEntity {

    private boolean isConnectSuccess;//缓存连接成功



    public boolean isConnectSuccess() {
        return isConnectSuccess;
    }

    public void setConnectSuccess(boolean connectSuccess) {
        isConnectSuccess = connectSuccess;
    }
}
