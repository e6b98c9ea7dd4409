/*
 * Holds a login time as a string and a write-permission flag, which is false until
 * setWritePermission is called.
 */
package com.privobex.core.app.bean;

public class XCJLYOperationInfo {
    private String loginTime;
    private boolean writePermission;

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public boolean getWritePermission() {
        return writePermission;
    }

    public void setWritePermission(boolean writePermission) {
        this.writePermission = writePermission;
    }
}
