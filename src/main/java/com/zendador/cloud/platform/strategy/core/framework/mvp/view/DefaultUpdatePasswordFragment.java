/*
 * Presents a password-change form under a title bar. On click it checks the fields before passing
 * the old and new password to the presenter's update. On display it reads the stored current-user
 * login info; if there is none, it opens the "user$login" route and finishes the activity.
 * updateState, from the View contract, also finishes the activity and opens the login route.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.text.TextUtils;
import android.view.View;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUpdatePasswordFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUpdatePasswordViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUpdatePasswordPresenterImpl;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter (DefaultUpdatePasswordPresenterImpl.class)
public class DefaultUpdatePasswordFragment
        extends DefaultTitleBarFragment<DefaultUpdatePasswordPresenterImpl, DefaultDataModel>
        implements IDefaultUpdatePasswordFunction.View {

    // Loaded in onDisplay; null means no current user is stored.
    private LoginInfoEntity loginInfo;

    public DefaultUpdatePasswordViewHolder viewHolder;

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUpdatePasswordViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = new DefaultUpdatePasswordViewHolder(contentView);
        // The checks run in order and only the first failing one shows its toast. For old "a", new
        // "b" and confirmation "c", the first three checks pass and the mismatch toast appears.
        viewHolder.update_password_change_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = viewHolder.getOldPassword();
                String newPassword = viewHolder.getNewPassword();
                String surePassword = viewHolder.getSurePassword();

                // TextUtils.isEmpty treats null as well as "" as empty.
                if(TextUtils.isEmpty(oldPassword)) {
                    getUiHelper().showToast(R.string.update_password_tips_old_password_can_not_null);

                } else if(TextUtils.isEmpty(newPassword)) {
                    getUiHelper().showToast(R.string.update_password_tips_new_password_can_not_null);

                } else if(oldPassword.equals(newPassword)) {
                    getUiHelper().showToast(R.string.update_password_tips_old_new_password_same);

                } else if(!newPassword.equals(surePassword)) {
                    getUiHelper().showToast(R.string.update_password_tips_not_same_twice);

                } else {
                    // Reads the old and new passwords from the view holder again rather than using
                    // the checked locals.
                    getPresenter().update(viewHolder.getOldPassword(), viewHolder.getNewPassword());

                }
            }
        });
    }

    @Override
    protected void onDisplay() {
        loginInfo = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_LOGIN_INFO, LoginInfoEntity.class);
        // Without stored login info, the user is sent to the login route and this activity is
        // closed.
        if(null == loginInfo) {
            Router.startActivity(getContext(), "user$login");
            getActivity().finish();
        }
    }

    @Override
    public void updateState() {
        getActivity().finish();
        Router.startActivity(getContext(), "user$login");
    }
}
