package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultPresenter;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.base.remote.BaseRemoteFragment;
import com.zendador.cloud.platform.strategy.core.widget.UserInfoPanel;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

/**
 * The signed-in user's details, taken from the login controller. The panel lays itself out for
 * the client type (expert or technician).
 */
@RequiresPresenter(DefaultPresenter.Default.class)
public class DefaultUserInfoFragment extends BaseRemoteFragment<DefaultPresenter.Default, UserInfoDataModel> {

    protected UserInfoPanel userInfoPanel;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.mvp2_user_info_title);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_user_info;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        userInfoPanel = (UserInfoPanel) contentView.findViewById(R.id.user_info_panel);
    }

    @Override
    protected void onDisplay() {
        RmiUserInfoController loginController = ControllerSupportWrapper.getController("loginController");
        IUserInfoEntity userInfo = loginController == null ? null : loginController.$model().getUserInfo();
        if (userInfo != null) {
            userInfoPanel.setUserInfo(userInfo);
        }
    }
}
