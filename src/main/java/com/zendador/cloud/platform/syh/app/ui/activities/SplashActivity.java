/*
 * Splash screen that starts the ECU connect-fail logger before handing over to the home page, and
 * sends the user to the login route.
 */
package com.zendador.cloud.platform.syh.app.ui.activities;

import android.app.Application;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultSplashActivity;
import com.zendador.cloud.platform.syh.app.AndroidApplication;

@RouterName("app$splash")
public class SplashActivity extends DefaultSplashActivity {
    /**
     * 需要覆盖这个方法去定制后续需要处理的事件
     */
    @Override
    protected void startHomePage() {
        Application application = getApplication();
        // The logger is set up only when the running Application is an AndroidApplication; in
        // either case super.startHomePage runs afterwards.
        if (application instanceof AndroidApplication){
            ((AndroidApplication)application).initEcuConnectFailLogger();
        }
        super.startHomePage();
    }

    @Override
    protected String getHomePageRouterName() {
        return "user$login";
    }
}
