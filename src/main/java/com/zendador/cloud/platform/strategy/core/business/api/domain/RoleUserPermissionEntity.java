package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Permission of a user on one module (a PowerType name), optionally limited to an ECU series and
 * model. read and write are security levels: 0 means no permission, a higher level allows more
 * items.
 */
@Table("role_user_permission")
public class RoleUserPermissionEntity extends BaseTableEntity {

    /**
     * Stored column names.
     */
    public interface Columns {
        String USER_NAME = "username_";
        String MODULE = "module_";
        String ECU_SERIES = "ecu_series_";
        String ECU_MODEL = "ecu_model_";
        String READ = "read_";
        String WRITE = "write_";
    }

    @Column(Columns.USER_NAME)
    private String userName;
    @Column(Columns.MODULE)
    private String module;
    @Column(Columns.ECU_SERIES)
    private String ecuSeries;
    @Column(Columns.ECU_MODEL)
    private String ecuModel;
    @Column(Columns.READ)
    private int read;
    @Column(Columns.WRITE)
    private int write;

    public boolean hasReadPermission() {
        return read > 0;
    }

    public boolean hasWritePermission() {
        return write > 0;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRead() {
        return read;
    }

    public int getWrite() {
        return write;
    }
}
