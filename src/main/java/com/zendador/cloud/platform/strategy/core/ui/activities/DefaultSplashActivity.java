/*
 * Shows a portrait, screen-on splash for at least two seconds. On API 23 and above it then
 * requests permissions in two rounds before routing onward; on older versions it routes straight
 * away. The basic-permission round always leads to the secure-permission round, and only that
 * second round's results decide between going on directly and showing a dialog that offers to
 * continue or open the app's settings. The next screen is named by getHomePageRouterName, which
 * subclasses can override, and the splash finishes itself once it routes.
 */
package com.zendador.cloud.platform.strategy.core.ui.activities;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.sdk.core.bridge.DeviceHelper;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.modules.umeng.config.UmengPageTrace;


@RouterName("app$splash")
@UmengPageTrace
public class DefaultSplashActivity extends FragmentActivity {

    /**
     * Delay in milliseconds (2 * 1000 = 2000) before the permission step or routing begins.
     */
    private static final int SHOW_TIME_MIN = 2 * 1000;

    /**
     * Separate codes let onRequestPermissionsResult tell which of the two rounds has answered.
     */
    private static final int REQUEST_CODE_BASE_PERMISSIONS = 0x1001;
    private static final int REQUEST_CODE_SECURE_PERMISSIONS = 0x1002;

    protected Long              mStartTime;
    protected Boolean           mIsFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate, because a window feature
        // must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        // Close a duplicate splash started on top of an existing task
        if(!isTaskRoot()) {
            finish();
            return;
        }

        initCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
    }

    protected void initCreate(Bundle savedInstanceState) {
        mStartTime = System.currentTimeMillis();
        mIsFirstTime = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.IS_FIRST_TIME, Boolean.class);

        // The two-second wait starts here. After it, the API level decides whether runtime
        // permissions are requested or the home page opens at once.
        ObservableHelper.timer(SHOW_TIME_MIN)
                .subscribe((e) -> {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        onRequestPermissions();
                    } else {
                        startHomePage();
                    }
                });
    }

    @RequiresApi(value = Build.VERSION_CODES.M)
    protected void onRequestPermissions() {
        requestPermissions(PermissionRequestConfigs.BASIC_PERMISSIONS, REQUEST_CODE_BASE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(requestCode == REQUEST_CODE_BASE_PERMISSIONS) {
                // The basic round's grant results are not inspected; the secure round is requested
                // whatever they are.
                requestSecurePermissions(true);
            }

            if(requestCode == REQUEST_CODE_SECURE_PERMISSIONS) {
                // An empty result array, as Android delivers when a request is interrupted,
                // contains no denial and so routes to the home page.
                if (containsResult(grantResults, PackageManager.PERMISSION_DENIED)) {
                    showPermissionsSettings();
                } else {
                    startHomePage();
                }
            }
        }
    }

    /**
     * Linear scan that returns true on the first match. For example, results {PERMISSION_GRANTED,
     * PERMISSION_DENIED} with value PERMISSION_DENIED return true, and an empty array returns
     * false.
     */
    private static boolean containsResult(int[] results, int value) {
        for (int result : results) {
            if (result == value) {
                return true;
            }
        }
        return false;
    }

    @RequiresApi(value = Build.VERSION_CODES.M)
    private void requestSecurePermissions(boolean confirm) {
        requestPermissions(PermissionRequestConfigs.SECURE_PERMISSIONS, REQUEST_CODE_SECURE_PERMISSIONS);
    }

    private void showPermissionsSettings() {
        (new UiHelper(this)).showTips(
                getResources().getString(R.string.app_info_splash_tips_please_note)
                , getResources().getString(R.string.app_info_splash_tips_permission_denied)
                , null, (dialog, which) -> {
                    startHomePage();
                }, null
                , null, getResources().getString(R.string.app_info_splash_tips_permission_setting)
                , (dialog, which) -> {
                    DeviceHelper.startApplicationDetailSettingIntent(this);
                });
    }

    protected void startHomePage() {
        RouterWrapper.startActivity(this, getHomePageRouterName());
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    protected String getHomePageRouterName() {
        return "user$login";
    }
}
