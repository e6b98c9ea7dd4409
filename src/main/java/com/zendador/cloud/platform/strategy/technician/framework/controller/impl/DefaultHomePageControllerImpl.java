/*
 * Home page controller that chooses the start fragment by supplier type, builds the navigation
 * menu and routes menu taps. The menu is the data model's own items with a play-back entry
 * appended after them. initHomePage keeps a fixed order: it initializes the data model, applies
 * the theme, sets the menu, appends the footer and calls build() last.
 */
package com.zendador.cloud.platform.strategy.technician.framework.controller.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.framework.mvp.view.DefaultVehicleHomeFragment;
import com.zendador.cloud.platform.strategy.technician.ui.fragments.DefaultHomePageFragment;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class DefaultHomePageControllerImpl extends BaseHomePageControllerImpl {

    @Override
    protected Fragment getDefaultFragment() {
        // supplier type 2 uses the vehicle home page
        if (StrategyConfig.getInstance().supplierType().intValue() == 2){
            return DefaultVehicleHomeFragment.newInstance();
        }
        // Any supplier type other than 2 gets the general home fragment.
        return DefaultHomePageFragment.newInstance();
    }

    @Override
    public void initHomePage(DefaultHomePageActivity activity, Bundle savedInstanceState) {
        // The data model is initialized here because the menu items are read from it a few lines
        // down.
        initDataModel(activity).execute();
        activity.with(activity, activity.getThemeStyle());

        List<NavigationMenuItem> menuItems = getDataModel().execute().getMenuBuilder().getMenuItems();
        // The play-back entry is added after the model's items, so its index equals the list size
        // before the add.
        NavigationMenuItem menuItem = new NavigationMenuItem();
        menuItem.setName(StrategyApplication.getInstance().getResources().getString(R.string.default_data_play_back));
        menuItem.setIcon(R.drawable.icon_default_play_back);
        menuItems.add(menuItem);
        activity.setNavigationMenuItems(menuItems);

        appendDefaultFooter(activity);
        // build() runs only after the menu and footer are in place.
        activity.build();
    }

    @Override
    public void onSelectedItem(DefaultHomePageActivity activity, int position) {
        // Only position 0 is routed, to the play-back screen; any other position falls through
        // with no action.
        switch (position){
            case 0:
                Router.startActivity(activity, "app$play_back");
                break;
        }
    }
}
