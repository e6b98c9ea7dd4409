/*
 * Extends TechnicianUserEntity with one int for EOL permission. The value is stored as given, with
 * no range check or meaning defined here.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;

public class SihTechnicianUserEntity extends TechnicianUserEntity {

    // EOL功能权限
    private int eolPower;

    public int getEolPower() {
        return eolPower;
    }

    public void setEolPower(int eolPower) {
        this.eolPower = eolPower;
    }
}
