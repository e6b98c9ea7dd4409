/*
 * Record holding a fault message, a pcode, a reason, spn and fmi strings, an int style and a long
 * current_id. Like DtcCollectEntity, it extends BaseTableEntity and names its table and each
 * column through annotations. Its accessors pass values through unchanged.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

@Table("sih_dtc_item_collect_")
public class DtcItemCollectEntity extends BaseTableEntity {

    @Column("current_id")
    long  current_id;

    @Column("fault_mesg_")
    String faultMesg;
    @Column("pcode_")
    String pcode;
    @Column("reason_")
    String reason;
    @Column("spn_")
    String spn;
    @Column("fmi_")
    String fmi;
    @Column("style_")
    int style; // 当前故障码的状态

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getFaultMesg() {
        return faultMesg;
    }

    public void setFaultMesg(String faultMesg) {
        this.faultMesg = faultMesg;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSpn() {
        return spn;
    }

    public void setSpn(String spn) {
        this.spn = spn;
    }

    public String getFmi() {
        return fmi;
    }

    public void setFmi(String fmi) {
        this.fmi = fmi;
    }

    public long getCurrent_id() {
        return current_id;
    }

    public void setCurrent_id(long current_id) {
        this.current_id = current_id;
    }
}
