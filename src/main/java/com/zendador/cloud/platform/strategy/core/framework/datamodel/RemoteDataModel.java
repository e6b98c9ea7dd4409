package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Holds a remote session: the local and the remote user, whether the session is still a pending
 * call, and the work order it belongs to.
 */
public class RemoteDataModel extends DefaultDataModel {

    private IUserInfoEntity userInfo;
    private IUserInfoEntity remoteUserInfo;
    private Boolean remoteCall;
    private String workOrderCode;

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public IUserInfoEntity getRemoteUserInfo() {
        return remoteUserInfo;
    }

    public void setRemoteUserInfo(IUserInfoEntity remoteUserInfo) {
        this.remoteUserInfo = remoteUserInfo;
    }

    /**
     * True while the call is ringing and not yet accepted; null counts as false.
     */
    public boolean isRemoteCall() {
        return Boolean.TRUE.equals(remoteCall);
    }

    public void setRemoteCall(Boolean remoteCall) {
        this.remoteCall = remoteCall;
    }

    public String getWorkOrderCode() {
        return workOrderCode;
    }

    public void setWorkOrderCode(String workOrderCode) {
        this.workOrderCode = workOrderCode;
    }
}
