package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import android.support.v4.app.Fragment;

import com.zendador.cloud.platform.sdk.core.bridge.annotation.GsonIgnore;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.navigation.model.NavigationMenuBuilder;

/**
 * Holds the home page state: the navigation menu, the fragment shown first and the signed-in user
 * shown in the menu header.
 */
public class HomePageDataModel extends DefaultDataModel {

    @GsonIgnore
    private NavigationMenuBuilder menuBuilder;
    @GsonIgnore
    private Fragment defaultFragment;
    private IUserInfoEntity userInfo;

    public NavigationMenuBuilder getMenuBuilder() {
        return menuBuilder;
    }

    public void setMenuBuilder(NavigationMenuBuilder menuBuilder) {
        this.menuBuilder = menuBuilder;
    }

    public Fragment getDefaultFragment() {
        return defaultFragment;
    }

    public void setDefaultFragment(Fragment defaultFragment) {
        this.defaultFragment = defaultFragment;
    }

    public IUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
}
