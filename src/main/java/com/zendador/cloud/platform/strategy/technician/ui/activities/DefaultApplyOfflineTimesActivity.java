package com.zendador.cloud.platform.strategy.technician.ui.activities;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * "Apply for offline uses" from the login screen. Offline uses are granted by the administrator,
 * so the screen tells the user so and shows this device's client id to quote.
 */
@RouterName("user$apply_offline_times")
public class DefaultApplyOfflineTimesActivity extends BaseContactAdministratorActivity {

    @Override
    protected int getTitleResId() {
        return R.string.user_apply_offline_times_title;
    }

    @Override
    protected int getMessageResId() {
        return R.string.user_apply_offline_times_message;
    }
}
