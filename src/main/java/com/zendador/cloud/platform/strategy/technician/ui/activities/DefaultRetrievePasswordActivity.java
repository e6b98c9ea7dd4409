package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * "Forgot password" from the login screen. Passwords are reset by the administrator, so the
 * screen tells the user so and shows this device's client id to quote.
 */
@RouterName("user$retrieve_password")
public class DefaultRetrievePasswordActivity extends BaseContactAdministratorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.user_retrieve_password_title;
    }

    @Override
    protected int getMessageResId() {
        return R.string.user_retrieve_password_message;
    }
}
