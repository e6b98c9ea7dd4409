/*
 * Builds the home-page data model with a navigation menu and a default fragment, sets up the
 * activity's menu and footer, and sends menu and footer clicks to navigation or account actions.
 * initHomePage has to run first, because the menu items it reads come from the model it builds.
 * updateUserInfo and showDefaultFragment each read the current model and replace one field of it.
 * Subclasses supply the default fragment and handle any menu positions past the built-in entries
 * through onSelectedItem.
 */
package com.zendador.cloud.platform.strategy.core.framework.controller.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.business.binding.annotation.RequiresDataModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiHomePageController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengBehaviorTrace;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

@RequiresDataModel(HomePageDataModel.class)
public abstract class BaseHomePageControllerImpl
        extends DefaultController<HomePageDataModel>
        implements RmiHomePageController {

    /**
     * Wraps the no-argument initDataModel() and adds this controller's menu builder and default
     * fragment to the model it produces, so the model carries both once it is executed. The
     * context is needed only to resolve the menu item strings.
     */
    protected DataModelObservable<HomePageDataModel> initDataModel(Context context) {
        return DataModelObservable.put(() -> {
            HomePageDataModel result = initDataModel().execute();
            result.setMenuBuilder(generateNavigationMenuItems(context));
            result.setDefaultFragment(getDefaultFragment());
            return result;
        });
    }

    @Override
    public void initHomePage(DefaultHomePageActivity homePageActivity,
                             Bundle savedInstanceState) {
        // This has to come first, because it builds the model whose menu builder is read two lines
        // below. Without it, getMenuBuilder() could be unset.
        initDataModel(homePageActivity).execute();
        homePageActivity.with(homePageActivity, homePageActivity.getThemeStyle());
        homePageActivity.setNavigationMenuItems(getDataModel().execute().getMenuBuilder().getMenuItems());
        appendDefaultFooter(homePageActivity);
        // Called last, after the theme, the menu items and the footer have been set on the
        // activity.
        homePageActivity.build();
    }

    @Override
    public DataModelObservable<HomePageDataModel> updateUserInfo() {
        return DataModelObservable.put(() -> {
            HomePageDataModel result = getDataModel().execute();
            // Looks up the controller registered as "loginController" and casts it, which throws a
            // ClassCastException if that controller does not implement RmiUserInfoController. The
            // user info from its model is copied into this model.
            result.setUserInfo(((RmiUserInfoController) ControllerSupportWrapper.getController("loginController"))
                    .getDataModel()
                    .execute()
                    .getUserInfo());
            return result;
        });
    }

    @Override
    public DataModelObservable<HomePageDataModel> showDefaultFragment() {
        return DataModelObservable.put(() -> {
            HomePageDataModel result = getDataModel().execute();
            // Asks the subclass for the default fragment again, so each call may replace it with a
            // fresh instance.
            result.setDefaultFragment(getDefaultFragment());
            return result;
        });
    }

    @Override
    public void selectedItem(DefaultHomePageActivity homePageActivity, int position) {
        HomePageDataModel homePageDataModel = getDataModel().execute();
        // Ignores clicks when the model or its menu has not been built yet, or when the position
        // is at or beyond the menu count.
        if (homePageDataModel == null || homePageDataModel.getMenuBuilder() == null
                || homePageDataModel.getMenuBuilder().getMenuCount() <= position) {
            return;
        }
        // Positions follow the order in generateNavigationMenuItems: the separator comes first,
        // then user info, password change and logout at 1 to 3. Position 0 or a negative position
        // falls through with no action.
        switch (position) {
            case 1: onUserInfoAction(homePageActivity); break;
            case 2: onUpdatePasswordAction(homePageActivity); break;
            case 3: onExitAccountAction(homePageActivity); break;
        }
        // Later entries, added by subclasses that extend the menu, are passed on re-based from
        // zero. For example, position 5 reaches onSelectedItem as 1.
        if (position >= 4) { onSelectedItem(homePageActivity, position - 4); }
    }

    /**
     * Subclasses that override this must keep these first four entries in this order, or
     * selectedItem will send clicks to the wrong actions.
     */
    protected NavigationMenuBuilder generateNavigationMenuItems(Context context) {
        return NavigationMenuBuilder.create()
                .addSeparator()
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_info), R.drawable.ic_user_info)
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_update_password), R.drawable.ic_user_update_password)
                .addNoCheck(context.getString(R.string.home_page_menu_item_user_logout), R.drawable.ic_exit_to_app);
    }

    protected DefaultHomePageActivity appendDefaultFooter(DefaultHomePageActivity hpa) {
        hpa.footerItem(R.string.home_page_menu_item_about, R.drawable.ic_about_app)
           .setOnClickFooter(v -> onAboutAppAction(hpa))
           .footerSecondItem(R.string.home_page_menu_item_exit_app, R.drawable.ic_exit_app)
           .setOnClickFooterSecond(v -> onExitAppAction(hpa));
        return hpa;
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_detail")
    protected void onUserInfoAction(DefaultHomePageActivity homePageActivity) {
        RouterWrapper.startActivity(homePageActivity, "user$detail");
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.user_update_password")
    protected void onUpdatePasswordAction(DefaultHomePageActivity homePageActivity) {
        RouterWrapper.startActivity(homePageActivity, "user$update_password");
    }

    /**
     * Logs out before opening the login screen, then finishes the home page so it is not left on
     * the back stack.
     */
    @UmengBehaviorTrace(eventId = "app.home.action.exitAccount")
    protected void onExitAccountAction(DefaultHomePageActivity homePageActivity) {
        StrategyApplication.getInstance().logout();
        RouterWrapper.startActivity(homePageActivity, "user$login");
        homePageActivity.finish();
    }

    @UmengBehaviorTrace(eventId = "app.home.forward.app_about")
    protected void onAboutAppAction(DefaultHomePageActivity homePageActivity) {
        RouterWrapper.startActivity(homePageActivity, "app$about");
    }

    /**
     * Hands off to the activity's own back handling rather than finishing the activity directly.
     */
    @UmengBehaviorTrace(eventId = "app.home.action.exitApp")
    protected void onExitAppAction(DefaultHomePageActivity homePageActivity) {
        homePageActivity.onBackPressed();
    }

    /**
     * Supplies the fragment shown by default. It is called both when the model is built and from
     * showDefaultFragment.
     */
    protected abstract Fragment getDefaultFragment();

    /**
     * Receives menu positions from 4 upward, shifted so that the first extra entry arrives as 0.
     */
    public abstract void onSelectedItem(DefaultHomePageActivity homePageActivity, int position);
}
