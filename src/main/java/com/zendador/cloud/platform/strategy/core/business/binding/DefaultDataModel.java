package com.zendador.cloud.platform.strategy.core.business.binding;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.ClearIgnore;
import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;

/**
 * Data model that also carries the role security of the user for the controller's module, set by
 * DefaultController when it creates the model. These fields belong to the local user: they are not
 * sent to the remote side, and clearing or replacing the model keeps them.
 */
public class DefaultDataModel extends DataModel {

    @GsonIgnore
    @ClearIgnore
    private boolean hasSecurityPermission;

    @GsonIgnore
    @ClearIgnore
    private int readSecurityLevel;

    @GsonIgnore
    @ClearIgnore
    private int writeSecurityLevel;

    /**
     * True when role security is enabled; items are then filtered by the security levels.
     */
    public boolean hasSecurityPermission() {
        return hasSecurityPermission;
    }

    public void setHasSecurityPermission(boolean hasSecurityPermission) {
        this.hasSecurityPermission = hasSecurityPermission;
    }

    public int getReadSecurityLevel() {
        return readSecurityLevel;
    }

    public void setReadSecurityLevel(int readSecurityLevel) {
        this.readSecurityLevel = readSecurityLevel;
    }

    public void setWriteSecurityLevel(int writeSecurityLevel) {
        this.writeSecurityLevel = writeSecurityLevel;
    }
}
