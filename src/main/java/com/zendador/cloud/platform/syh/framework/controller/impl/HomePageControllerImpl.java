/*
 * Home page controller that shows the custom home fragment and builds the navigation menu.
 * generateNavigationMenuItems appends three entries to the base builder: the info rewrite list,
 * the ECU list and data play back. initHomePage hides the menu item at index 2 and then builds the
 * activity. onSelectedItem routes positions 0 to 2 to their screens and ignores any other
 * position.
 */
package com.zendador.cloud.platform.syh.framework.controller.impl;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.framework.controller.impl.BaseHomePageControllerImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuItem;
import com.zendador.cloud.platform.strategy.core.kit.widget.toast.Toaster;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.framework.mvp.view.SihHomePageFragment;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.sdk.knife.annotation.Controller;

import java.util.List;

@Controller(name = "homePageController")
public class HomePageControllerImpl extends BaseHomePageControllerImpl {
    @Override
    protected Fragment getDefaultFragment() {
        return new SihHomePageFragment();
    }

    @Override
    public void onSelectedItem(DefaultHomePageActivity context, int position) {
        switch (position) {
            case 0:
                // The read-only flag on the shared RewriteManager is set before the list opens;
                // positions 0 and 1 both set it.
                RewriteManager.getInstance().setOnlyRead(true);
                RouterWrapper.startActivity(getContext(), "detection$ini_info_rewrite_apply_list");
                break;
            case 1:
                RewriteManager.getInstance().setOnlyRead(true);
                RouterWrapper.startActivity(getContext(), "detection$eol_rewrite_apply_list");
                break;
            case 2:
                RouterWrapper.startActivity(getContext(), "sih_play_back");
                break;
            default:
                break;
        }
    }

    @Override
    public void initHomePage(DefaultHomePageActivity context, Bundle savedInstanceState) {
        // The data model is initialized before it is read on the next lines. When the builder has
        // a non-null item list, that list needs at least three entries, because index 2 is hidden
        // unchecked. A null builder skips the menu setup entirely.
        initDataModel(context).execute();
        context.with(context, context.getThemeStyle());
        NavigationMenuBuilder builder = getDataModel().execute().getMenuBuilder();
        if (builder != null) {
            List<NavigationMenuItem> items = builder.getMenuItems();
            if (items != null) {
                items.get(2).setHide(true);
            }
            context.setNavigationMenuItems(items);
        }
        appendDefaultFooter(context);
        // A build failure is shown as an error toast. One without a message shows the exception
        // description instead.
        try{
            context.build();
        } catch (Exception e){
            String messge = e.getMessage();
            if (TextUtils.isEmpty(messge)){
                messge = e.toString();
            }
            Toaster.error(context, messge, 0).show();
        }
    }

    @Override
    protected NavigationMenuBuilder generateNavigationMenuItems(Context context) {
        // A null context returns null instead of a builder. Otherwise the three titles are added
        // after the base items, in this order.
        return context == null ? null :
                super.generateNavigationMenuItems(context)
                        .addNoCheck(context.getResources().getString(R.string.ini_info_rewrite_apply_list_title_bar_title))
                        .addNoCheck(context.getResources().getString(R.string.brush_ecu_list_title))
                        .addNoCheck(context.getResources().getString(R.string.default_data_play_back));
    }
}
