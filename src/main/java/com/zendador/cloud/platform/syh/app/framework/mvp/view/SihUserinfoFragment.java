/*
 * Reuses the default user info screen but hides the address and static-code rows of its info panel
 * each time the screen is displayed.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.framework.mvp.view.DefaultUserInfoFragment;
import com.zendador.cloud.platform.strategy.core.widget.UserInfoPanel;
import com.zendador.cloud.platform.syh.R;

public class SihUserinfoFragment extends DefaultUserInfoFragment {

    public UserInfoPanel panel;

    @Override
    protected void onContentLayoutCreated(View contentView) {
        super.onContentLayoutCreated(contentView);
        panel = (UserInfoPanel) contentView.findViewById(R.id.user_info_panel);
    }

    @Override
    protected void onDisplay() {
        // The rows are hidden before the base onDisplay runs. panel must already have been found
        // in onContentLayoutCreated.
        panel.findViewById(R.id.user_addr_itemView).setVisibility(View.GONE);
        panel.findViewById(R.id.user_static_code_itemView).setVisibility(View.GONE);
        super.onDisplay();
    }
}
