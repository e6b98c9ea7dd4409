/*
 * Extends EolRewriteLogEntity with a frame number and binds it to the sih_eol_rewrite_log_ table.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.google.gson.annotations.SerializedName;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolRewriteLogEntity;

@Table("sih_eol_rewrite_log_")
public class SihEolRewriteLogEntity extends EolRewriteLogEntity {

    @Column("van_number")
    @SerializedName("vanNumber")
    String vanNumber;

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }
}
