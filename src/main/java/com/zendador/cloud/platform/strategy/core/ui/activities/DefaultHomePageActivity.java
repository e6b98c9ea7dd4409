/*
 * Hosts the main screen inside a navigation-menu base activity and hands fragment choice,
 * initialization and menu selection to an injected home-page controller. On creation it installs
 * the controller's default fragment and may auto-create a work order. Each resume refreshes the
 * drawer's name and email from the controller's user info. Back press asks for confirmation before
 * resetting a stored selection, logging out and exiting the application.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bean.StitchTypeInfo;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.interfaces.OnItemClickListener;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.ui.AbstractNavigationMenuActivity;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.task.TaskRecordGenerator;
import com.zendador.cloud.platform.strategy.core.modules.components.collector.tools.TaskCodeManager;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;
import com.zendador.sdk.knife.Knife;
import com.zendador.sdk.knife.annotation.inject.ControllerInject;

@RouterName("app$home")
@UmengPageTrace
public class DefaultHomePageActivity extends AbstractNavigationMenuActivity implements OnItemClickListener {

    @ControllerInject(name = "homePageController")
    private RmiHomePageController controller;
    protected UiHelper mUiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the controller is already set for any
        // base-class step during creation, including onInit, which dereferences it.
        Knife.inject(this);
        super.onCreate(savedInstanceState);

        mUiHelper = new UiHelper(this);
        // execute() is called without a callback, and the default fragment from its result is
        // installed immediately.
        replaceFragment(controller.showDefaultFragment().execute().getDefaultFragment());
        this.technicianCreateWorkOrder();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        controller.initHomePage(this, savedInstanceState);
    }

    public int getThemeStyle() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The display name prefers the real name and falls back to the user name; for example, an
        // empty real name with user name "tech01" shows "tech01". The email line is overwritten
        // only when the user name is non-empty, so otherwise it keeps its previous text.
        controller.updateUserInfo().execute(model -> {
            IUserInfoEntity user = model.getUserInfo();
            if(user != null) {
                if (TextUtils.isEmpty(user.getRealName())) {
                    userName.setText(user.getUserName());
                } else {
                    userName.setText(user.getRealName());
                }
                if(!TextUtils.isEmpty(user.getUserName())){
                    userEmail.setText(user.getUserName());
                }
                setOnClickUser(v -> {
                });
            } else {
                // With no user, the name is cleared and the click handler removed, but the email
                // line is left as it was.
                userName.setText(null);
                setOnClickUser(null);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        mUiHelper.showTips(null
                , getString(R.string.home_page_tips_exit_app)
                , null, (dialog, which) -> {
                    // The stored stitch_group selection is overwritten with id -1 and an empty
                    // name before logout and exit run.
                    PreferenceSettings.getInstance().saveTargetInfo("stitch_group", new StitchTypeInfo(-1, ""));
                    StrategyApplication.getInstance().logout();
                    StrategyApplication.getInstance().exitApplication();
                }
                , getString(R.string.label_dialog_button_cancel), (dialog, which) -> {
                    //empty
                });
    }

    @Override
    public void onItemClick(int itemId) {
        controller.selectedItem(this, itemId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 技师登录时，若需要自动创建工单，则创建
     */
    private void technicianCreateWorkOrder(){
        try {
            // A failure while reading the client type does not stop the flow; it falls through to
            // the auto-create check, just as a non-expert client would.
            ClientType client = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
            if(client == ClientType.Expert) {
                return;
            }
        } catch (Exception e) {
            //empty
        }
        if(TaskCodeManager.getInstance().isAutoCreateTask()) {
            try {
                TaskRecordGenerator.getInstance().createWorkOrderInfo(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
