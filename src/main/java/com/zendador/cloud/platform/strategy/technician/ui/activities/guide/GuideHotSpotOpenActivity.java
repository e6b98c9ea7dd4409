/*
 * Guides the user to turn on the phone's Wi-Fi hotspot. A tap on the screen opens the system
 * tethering settings. When the user comes back from there, the code waits three seconds and checks
 * the hotspot state again. Back is taken over, so the screen only closes with RESULT_OK once the
 * hotspot check passes or the user picks the dialog's way out. The guide image comes from a stored
 * downloaded file if it exists, and from a bundled drawable otherwise.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.api.domain.GuideInfoEntity;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;
import com.zendador.cloud.platform.strategy.technician.util.WiFiUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RouterName("guide$hot_spot_OPEN")
public class GuideHotSpotOpenActivity extends BaseConnectGuideActivity {

    /**
     * Holds the delayed recheck started in onActivityResult; it is disposed in onDestroy so the
     * timer cannot call back into a destroyed activity.
     */
    private Disposable mCheckDisposable;

    @Override
    protected void onDestroy() {
        if (mCheckDisposable != null) {
            mCheckDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void initGuide() {

        final String guideTitle = getString(R.string.wifi_connect_tips_hot_spot_open_title);
        final String guideMessage = getString(R.string.wifi_connect_tips_hot_spot_open_message);

        mGuideTextView.setText(guideMessage);
        // openHotSpotUI() throws ActivityNotFoundException when neither settings screen can be
        // started; it is caught here, so the tap does nothing and the user stays on the guide.
        setGuideListener(view -> {
            try {
                openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                // No tether settings screen on this device; stay on the guide.
            }
        });

        // A stored GuideInfoEntity gives a local image path. It is used only if that file exists;
        // otherwise the bundled guide_hotspot_open drawable is shown.
        final GuideInfoEntity guideInfo = PreferenceSettings.getInstance().obtainTargetInfo(GuideInfoEntity.class);
        if(guideInfo != null) {
            final File imageFile = new File(guideInfo.getHotspotGuidanceImg());
            if(imageFile.exists()) {
                showGuide(imageFile);
                return;
            }
        }
        showGuide(R.drawable.guide_hotspot_open);
    }

    /**
     * super.onBackPressed() is not called, so Back never closes the screen directly; closing is
     * decided by the hotspot check.
     */
    @Override
    public void onBackPressed() {
        checkWifiApiState();
    }

    /**
     * If the hotspot is off, a dialog stays up and only its neutral button closes the screen with
     * RESULT_OK. If the hotspot is on but WiFiUtil.isCarBoxWiFi reports true, a tip is shown first
     * and its button closes the screen. In every other case the screen closes at once with
     * RESULT_OK.
     */
    private void checkWifiApiState(){
        final WifiApHelper wifiApHelper = new WifiApHelper(getContext());
        final boolean isWifiApEnabled = wifiApHelper.isWifiApEnabled();
        if(!isWifiApEnabled) {
            final String title = getString(R.string.wifi_connect_tips_hot_spot_open_title);
            final String message = getString(R.string.wifi_connect_tips_hot_spot_open_message);
            final String positiveText = getString(R.string.wifi_connect_tips_hot_spot_open_positive);
            final String negativeText = getString(R.string.wifi_connect_tips_hot_spot_open_negative);
            final String neutralText = getString(R.string.wifi_connect_tips_hot_spot_open_neutral);
            // The positive button is null and the negative one has an empty handler. Only the
            // neutral choice finishes the activity.
            getUiHelper().showTips(title, message, null, (dialogInterface, value) -> {
            }, neutralText, (dialogInterface, value) -> {
                setResult(Activity.RESULT_OK);
                finish();
            });
        }
        else {
            if(WiFiUtil.isCarBoxWiFi(this)) {
                getUiHelper().showTips(R.string.wifi_connect_tips_hot_spot_close_wifi_message, R.string.wifi_connect_tips_hot_spot_close_wifi_positive, (dialog, which) -> {
                    setResult(Activity.RESULT_OK);
                    finish();
                });
            }
            else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the code both settings intents use in openHotSpotUI().
        if (requestCode == 0) {
            getUiHelper().showProgress();
            // Waits 3000 ms with a progress indicator before checking again, which gives the
            // system time to report the new hotspot state after the user returns from settings.
            mCheckDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        getUiHelper().dismissProgress();
                        checkWifiApiState();
                    })
                    .subscribe();
        }
    }

    /**
     * Tries the TetherSettings component first. If starting it throws, it tries
     * Settings$TetherSettingsActivity. If that also throws, an
     * ActivityNotFoundException reaches the caller.
     */
    public void openHotSpotUI() throws ActivityNotFoundException {
        try {
            Intent intent = new Intent();
            ComponentName com = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
            intent.setComponent(com);
            intent.setAction("android.intent.action.VIEW");
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                ComponentName com = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
                intent.setComponent(com);
                startActivityForResult(intent, 0);
            } catch (Exception e1) {
                throw new ActivityNotFoundException();
            }
        }
    }
}
