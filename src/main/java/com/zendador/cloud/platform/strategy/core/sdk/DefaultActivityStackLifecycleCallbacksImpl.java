/*
 * Extends the SDK's activity stack callbacks so that debuggable builds show a watermark on every
 * activity that starts. The WatermarkManager is built once in the constructor with rules for
 * BaseActivity and DefaultHomePageActivity, and it is reused for each start event.
 */
package com.zendador.cloud.platform.strategy.core.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.zendador.cloud.platform.sdk.core.manager.ActivityStackLifecycleCallbacksImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.tools.WatermarkManager;
import com.zendador.cloud.platform.strategy.core.ui.activities.DefaultHomePageActivity;

public class DefaultActivityStackLifecycleCallbacksImpl extends ActivityStackLifecycleCallbacksImpl {
    private WatermarkManager mWatermarkManager;

    public DefaultActivityStackLifecycleCallbacksImpl() {
        super();

        mWatermarkManager = WatermarkManager.create()
                .addRule(BaseActivity.class)
                .addRule(DefaultHomePageActivity.class)
        ;

    }



    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        // The debuggable flag is read again from ApplicationInfo on every start rather than being
        // cached.
        if (isDebugVersion()){
            mWatermarkManager.show(activity);
        }
    }


    /**
     * If reading the application info throws, this returns false and the watermark stays hidden,
     * whereas StrategyCoreSDK.isDebugMode answers true on failure.
     */
    private boolean isDebugVersion(){
        try {
            ApplicationInfo info = StrategyCoreSDK.getApplicationContext().getApplicationInfo();
            return ( info.flags & ApplicationInfo.FLAG_DEBUGGABLE ) != 0;

        } catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }
}
