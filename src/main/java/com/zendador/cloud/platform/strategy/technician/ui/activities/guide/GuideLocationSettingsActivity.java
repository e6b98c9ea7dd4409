/*
 * Asks the user to turn on location services so Wi-Fi scanning can work. The overridden finish()
 * reports RESULT_CANCELED. The two paths that report RESULT_OK call super.finish() directly to get
 * past that override: onResume, once WiFiUtil's scan permission check passes, and the screen tap,
 * which opens location settings. The guide text is a fixed string, and the image comes from a
 * stored file or falls back to a bundled drawable.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.tools.PermissionRequestConfigs;
import com.zendador.cloud.platform.strategy.technician.R;

import java.io.File;

@RouterName("guide$location_settings")
public class GuideLocationSettingsActivity extends BaseConnectGuideActivity {

    @Override
    protected void onResume() {
        super.onResume();

        // Runs again each time the user returns from settings, so granting the permission there
        // closes the guide with RESULT_OK on its own.
        final boolean hasPermission = PermissionRequestConfigs.checkWiFiScanPermission(this);
        if(hasPermission){
            setResult(Activity.RESULT_OK);
            super.finish();
        }
    }

    /**
     * Back and the title bar arrow end here, so leaving by those paths reports RESULT_CANCELED
     * even when the permission is already granted.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_CANCELED);
        super.finish();
    }

    @Override
    protected void initGuide() {

        final String guideMessage = "手机的地理位置服务未打开，无法扫描附近的WiFi，建议开启后返回重试!";

        mGuideTextView.setText(guideMessage);
        // Both the title bar arrow and Back keep the user on the guide with a toast while the scan
        // permission is missing.
        mTitleBar.setNavigationClickListener(view -> {
            boolean hasPermission = PermissionRequestConfigs.checkWiFiScanPermission(this);
            if(!hasPermission){
                getUiHelper().showToast(R.string.please_open_location_permission);
            }
            else {
                finish();
            }
        });
        // Opens the location settings and at once closes this screen with RESULT_OK, without
        // waiting for the user to act there.
        setGuideListener(view -> {
            PermissionRequestConfigs.startLocationSettings(this);
            setResult(Activity.RESULT_OK);
            super.finish();
        });

        // Same fallback as the hotspot guide: use the stored location image if the file exists,
        // otherwise the bundled guide_location_settings drawable.
        final GuideInfoEntity guideInfo = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
        if(guideInfo != null) {
            final File imageFile = new File(guideInfo.getLocationGuidanceImg());
            if(imageFile.exists()) {
                showGuide(imageFile);
                return;
            }
        }
        showGuide(R.drawable.guide_location_settings);
    }

    @Override
    public void onBackPressed() {
        boolean hasPermission = PermissionRequestConfigs.checkWiFiScanPermission(this);
        if(!hasPermission){
            getUiHelper().showToast(R.string.please_open_location_permission);
        }
        else {
            finish();
        }
    }
}
