package com.zendador.cloud.platform.strategy.core.framework.controller;

import android.os.Bundle;

import com.zendador.cloud.platform.strategy.core.business.binding.DataModelObservable;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.HomePageDataModel;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

/**
 * Home page: navigation menu, default fragment and the logged in user.
 */
public interface RmiHomePageController extends RmiController<HomePageDataModel> {

    void initHomePage(DefaultHomePageActivity homePageActivity, Bundle savedInstanceState);

    DataModelObservable<HomePageDataModel> updateUserInfo();

    DataModelObservable<HomePageDataModel> showDefaultFragment();

    void selectedItem(DefaultHomePageActivity homePageActivity, int position);
}
