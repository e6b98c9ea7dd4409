package com.zendador.cloud.platform.strategy.core.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * Credentials of a login, stored per user name so the user can log in offline later. kick asks
 * the message server to drop another session of the same user.
 */
@Table("login_info")
public class LoginInfoEntity extends BaseTableEntity {

    public String userName;
    public String password;
    public boolean kick;
}
