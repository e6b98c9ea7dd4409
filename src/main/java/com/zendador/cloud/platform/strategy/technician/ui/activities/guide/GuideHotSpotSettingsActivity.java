/*
 * Shows the phone hotspot's network name, a security label and the password, so the user can set
 * up the other device. A button copies the name to the clipboard and opens the system tethering
 * settings. Coming back from those settings, or any other exit, finishes with RESULT_OK. A "no
 * longer display" checkbox is loaded from preferences in initGuide(). Its opposite is saved when
 * the activity is destroyed, and it decides whether the hotspot settings screen should open again.
 */
package com.zendador.cloud.platform.strategy.technician.ui.activities.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvania.router.annotation.RouterName;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseActivity;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;
import com.zendador.cloud.platform.strategy.technician.helper.WirelessHotspotDelegate;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

@RouterName("guide$hot_spot_settings")
public class GuideHotSpotSettingsActivity extends BaseActivity {

    protected ViewHolder mViewHolder;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(ViewHolder.LAYOUT_ID);
        mViewHolder = ViewHolderProviders.of(this).get(ViewHolder.class);
        initGuide();
    }

    @Override
    protected void onDestroy() {
        // Stores the inverse of the checkbox. Checked means "don't show again", so it is saved as
        // false for IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI.
        final boolean isNeedOpenHotSpotSettings = !mViewHolder.noLongerDisplayCheckBox.isChecked();
        PreferenceSettings.getInstance().saveTargetInfo(
                WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI,
                isNeedOpenHotSpotSettings);
        super.onDestroy();
    }

    protected void initGuide(){

        mViewHolder.titleBar.setNavigationClickListener(view -> {
            onBackPressed();
        });

        // The network name and password come from the current hotspot configuration. The security
        // text below is a fixed label, not read from it.
        final WifiApHelper wifiApHelper = new WifiApHelper(this);
        final WifiConfiguration wifiApConfig = wifiApHelper.getWifiApConfiguration();
        final String networkName = wifiApConfig.SSID;
        final String tipsTitle = getString(R.string.label_guide_hotspot_settings_tips_title);
        // The SSID is formatted into the tips string resource, and the result is read as HTML so
        // any markup in that resource is styled.
        final Spanned tipsMessage = Html.fromHtml(getString(R.string.label_guide_hotspot_settings_tips_message, networkName));

        mViewHolder.networkNameTextView.setText(networkName);
        mViewHolder.securityTextView.setText("WPA2_PSK");
        mViewHolder.passwordTextView.setText(wifiApConfig.preSharedKey);

        mViewHolder.tipsTitleTextView.setText(tipsTitle);
        mViewHolder.tipsMessageTextView.setText(tipsMessage);
        final Boolean isNeedOpenHotSpotSettings = PreferenceSettings.getInstance().obtainTargetInfo(
                WirelessHotspotDelegate.WirelessHotspotConfig.IS_NEED_OPEN_HOT_SPOT_SETTINGS_UI,
                Boolean.class);
        // The box starts checked only when the stored value is false. If no value was ever saved,
        // the lookup gives null and the box starts unchecked.
        mViewHolder.noLongerDisplayCheckBox.setChecked(isNeedOpenHotSpotSettings == Boolean.FALSE);

        mViewHolder.settingButton.setOnClickListener(view -> {
            final ClipboardManager clipboardManager = ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE));
            // The SSID goes on the clipboard before the settings screen opens, so the user can
            // paste it there.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("SSID", networkName));
            try {
                openHotSpotUI();
            } catch (Exception error){
                // Runs when neither settings screen can be started. The tip's button finishes the
                // screen, which still reports RESULT_OK through finish().
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_settings_guide), null, (dialogInterface, value) -> {
                    finish();
                });
            }
        });
    }

    /**
     * Tries the TetherSettings component with a VIEW action first. If starting it throws, it tries
     * Settings$TetherSettingsActivity. If that also throws, the caller gets an
     * ActivityNotFoundException. Both use request code 0, which onActivityResult handles.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the tethering settings closes this guide right away, whatever result code
        // the settings screen sent.
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Finds every view of activity_guide_hotspot_settings by id once, so the activity can use them
     * through mViewHolder.
     */
    public static class ViewHolder extends com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder {
        public static final int LAYOUT_ID = R.layout.activity_guide_hotspot_settings;

        public final RelativeLayout root;
        public final TitleBar titleBar;
        public final TextView networkNameTextView;
        public final TextView securityTextView;
        public final TextView passwordTextView;
        public final TextView tipsTitleTextView;
        public final TextView tipsMessageTextView;
        public final FancyButton settingButton;
        public final CheckBox noLongerDisplayCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            titleBar = itemView.findViewById(R.id.title_bar);
            networkNameTextView = itemView.findViewById(R.id.network_name_textView);
            securityTextView = itemView.findViewById(R.id.security_textView);
            passwordTextView = itemView.findViewById(R.id.password_textView);
            tipsTitleTextView = itemView.findViewById(R.id.tips_title_textView);
            tipsMessageTextView = itemView.findViewById(R.id.tips_message_textView);
            settingButton = itemView.findViewById(R.id.setting_button);
            noLongerDisplayCheckBox = itemView.findViewById(R.id.no_longer_display_checkBox);


            // Gives the title bar the same color, back icon, title and left alignment as
            // BaseConnectGuideActivity, because this screen does not extend it.
            final int themeTextColor = $context().getResources().getColor(R.color.theme_color_text_default_material_dark);
            titleBar.setTitleColor(themeTextColor);
            titleBar.setNavigationIcon(R.drawable.nav_back);
            titleBar.setTitle(R.string.app_name);
            titleBar.setTitleGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }
}
