/*
 * Runs the home screen where a technician picks a vehicle, enters or scans its code and connects
 * to a box over the phone's Wi-Fi hotspot. The presenter does the loading and connecting and calls
 * back into this view to fill the vehicle spinner, set the code field, step the connection dialog
 * and show hotspot tips or errors. Once AP setup succeeds, forwardConnect routes on to the vehicle
 * detection menu. Each time the screen is displayed, it reloads data, hands the permissions
 * wrapper to the presenter and refreshes the tips layout for cached rewrite applications. Hotspot
 * polling is held in a disposable that is stopped once the AP is found, on timeout, and in
 * onDestroy.
 */
package com.zendador.cloud.platform.syh.app.framework.mvp.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.bridge.ClientSettingsAgency;
import com.zendador.cloud.platform.strategy.core.bridge.ObservableHelper;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.bridge.SystemPermissionsWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.IUserInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TechnicianUserEntity;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.business.config.PreferenceConfigsKey;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiUserInfoController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.CarBoxDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.tools.AlertDialogPlus;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.tools.Utils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.technician.widget.dialog.WirelessHotspotConnectionDialog;
import com.zendador.cloud.platform.syh.R;
import com.zendador.cloud.platform.syh.app.AndroidApplication;
import com.zendador.cloud.platform.syh.app.business.api.domain.ConnectConfigEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.EolRewriteApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.domain.IniInfoApplyInputCacheEntity;
import com.zendador.cloud.platform.syh.app.business.api.repository.action.client.impl.TechnicianUrlConfig;
import com.zendador.cloud.platform.syh.app.dao.EolRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.dao.IniInfoRewriteApplyInputCacheTableDao;
import com.zendador.cloud.platform.syh.app.framework.mvp.function.ISihVehicleHomeFunction;
import com.zendador.cloud.platform.syh.app.framework.mvp.holder.SihHomePageViewHolder;
import com.zendador.cloud.platform.syh.app.framework.mvp.presenter.SihVehicleHomePresenter;
import com.zendador.cloud.platform.syh.app.tools.RewriteManager;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;
import com.privobex.core.app.bean.CurrentVehicleModel;
import com.privobex.core.app.utils.ScanCodeUtil;

import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(SihVehicleHomePresenter.class)
public class SihHomePageFragment extends DefaultTitleBarFragment<SihVehicleHomePresenter, CarBoxDataModel> implements ISihVehicleHomeFunction.View {

    /**
     * Built only once in onContentLayoutCreated and reused, so the spinner and input views keep
     * their state while the fragment lives.
     */
    private SihHomePageViewHolder mViewHolder;
    protected SystemPermissionsWrapper systemPermissionsWrapper = new SystemPermissionsWrapper(this);

    /**
     * Tip views for cached rewrite applications; checkRewriteCacheData sets their visibility and
     * click handlers.
     */
    private View flashApplyTipsLayout;
    private Button eolApplyButton;
    private Button iniInfoApplyButton;
    private ImageButton applyTipsCloseButton;

    protected AlertDialog hotSpotSettingsTipsDialog;
    protected WirelessHotspotConnectionDialog connectionDialog;

    /**
     * Polling subscription started by the open-hotspot dialog; while it is live, further taps do
     * not start a second poller.
     */
    private Disposable wifiApEnabledDisposable;

    protected List<String> mModelList, mSeriesList;
    /**
     * Model key from setVehicleMode; while empty, onShowModelList makes no preselection.
     */
    private String selectModel = "";

    @Override
    protected void onViewCreated(View viewRoot) {
        super.onViewCreated(viewRoot);

        // Look up the tips views here so checkRewriteCacheData can change them later without
        // searching the layout again.
        flashApplyTipsLayout = viewRoot.findViewById(R.id.flash_apply_tips_layout);
        eolApplyButton = (Button) viewRoot.findViewById(R.id.eol_apply_button);
        iniInfoApplyButton = (Button) viewRoot.findViewById(R.id.iniinfo_apply_button);
        applyTipsCloseButton = (ImageButton) viewRoot.findViewById(R.id.close_button);
    }

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        // The home page shows no title bar, so the base class bar is hidden right after it is set
        // up.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onContentLayoutCreated(View viewRoot) {
        // Guard against a second holder being created if the content layout is built again.
        if (mViewHolder == null) {
            mViewHolder = new SihHomePageViewHolder(viewRoot, getActivity());
        }
        mViewHolder.connectBoxView.setOnClickListener(v -> {
            // Position 0 is a placeholder, not a vehicle, so connecting needs a real selection
            // first.
            if (mViewHolder.vehicleSpinner.getSelectedItemPosition() <= 0) {
                getUiHelper().showTips(R.string.connectbox_model_select);
                return;
            }
            String vanVin = mViewHolder.et_vin_van.getText().toString();
            // Only codes of exactly 8 or 10 characters pass; any other length, including empty,
            // shows the input hint and stops.
            if (vanVin.length() != 8 && vanVin.length() != 10) {
                getUiHelper().showTips(R.string.van_vin_input_hint);
                return;
            }
            CurrentVehicleModel targetModel = new CurrentVehicleModel();
            targetModel.setVan(vanVin);

            // The target holding only the entered code is saved before the bound-box check below,
            // so it stays stored even when that check fails.
            PreferenceSettings.getInstance().saveTargetInfo(targetModel);
            RmiUserInfoController userInfoController = (RmiUserInfoController) ControllerSupportWrapper.getController("loginController");
            TechnicianUserEntity userInfo = userInfoController.getDataModel().execute().obtainCurrentUserInfo(TechnicianUserEntity.class);
            String newWiFiName = userInfo.getWifiName();
            // An empty Wi-Fi name from the logged-in user means no box is bound, so there is
            // nothing to connect to.
            if (Utils.isTextEmpty(newWiFiName)) {
                getUiHelper().showTips(R.string.connectbox_please_binding_box);
                return;
            }

            Context context = getContext();
            if (context != null) {
                // Hide the soft keyboard before the connection dialog appears; this is skipped
                // when the fragment has no context or the service is missing.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(viewRoot.getWindowToken(), 0);
                }
            }
            // The flag is true for every spinner position after the first real entry: position 1
            // passes false, position 2 or higher passes true.
            getPresenter().intoBox(mViewHolder.vehicleSpinner.getSelectedItemPosition() > 1);
        });

        mViewHolder.vehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the placeholder at position 0 does not trigger a model lookup.
                if (position <= 0) {
                    return;
                } else {
                    // Any exception from the cast or the presenter is printed and swallowed, so a
                    // bad item cannot crash selection.
                    try {
                        String series = (String) mViewHolder.vehicleSpinner.getSelectedItem();
                        SihHomePageFragment.this.getPresenter().selectModel(series);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mViewHolder.btn_scan.setOnClickListener(v -> {

            // Scanning works only online: it is blocked in offline connection mode and also when
            // no network is connected.
            if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE
                    || !NetworkUtils.isNetworkConnected(getContext())) {
                getUiHelper().showTips(R.string.scan_van_online_network_error);
                return;
            }

            // The scan result comes back through onActivityResult.
            ScanCodeUtil.requestScanCode(SihHomePageFragment.this, getUiHelper());
        });
        mViewHolder.btn_set_ap_info.setOnClickListener(
                v -> showHotSpotSettings()
        );


    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_syh_home_page;
    }

    /**
     * The home page shows again each time the screens opened from it close.
     */
    @Override
    protected boolean isDisplayedOnEachStart() {
        return true;
    }

    @Override
    protected void onDisplay() {
        // Order per display: load the spinner data, pass the permissions wrapper to the presenter,
        // then refresh the cached-application tips.
        getPresenter().loadData();
        getPresenter().setSystemPermissionsWrapper(systemPermissionsWrapper);
        checkRewriteCacheData();
    }

    @Override
    public void onShowSeriesList(List<String> seriesList) {

    }

    @Override
    public void onShowModelList(List<String> modelList) {
        // The list is kept for the indexOf lookup below; the holder shows it after a leading
        // placeholder, which is why a found index is shifted by one.
        mModelList = modelList;
        mViewHolder.setVehicleSeriesList(mModelList);
        if (!Utils.isTextEmpty(selectModel)) {
            // Example: with selectModel at list index 2, spinner position 3 is selected. A key not
            // in the list gives -1, and nothing is preselected.
            int index = mModelList.indexOf(selectModel);
            if (index != -1) {
                // The selection and the reveal of the code field are delayed by 1000 ms instead of
                // being done right away.
                new Handler().postDelayed(() -> {
                    mViewHolder.vehicleSpinner.setSelection(index + 1);
                    mViewHolder.et_vin_van.setVisibility(View.VISIBLE);
                }, 1000);
            }
        }
    }

    @Override
    public void showWifiDisableLayout() {
    }

    @Override
    public void showConnectionStep(WirelessHotspotConnectionDialog.Step step) {
        // Each step ends the previous one with a success flag and then starts the next one: init,
        // open AP, wait for connect, finish.
        switch (step) {
            case START_INIT:
                // getConnectionDialog creates the dialog on first use, so START_INIT is the step
                // that shows it.
                getConnectionDialog().show();
                getConnectionDialog().startInitStep();
                break;
            case START_OPEN_WIFI_AP:
                getConnectionDialog().stopInitStep(true);
                getConnectionDialog().startOpenWifiApStep();
                break;
            case START_WAIT_CONNECT:
                getConnectionDialog().stopOpenWifiApStep(true);
                getConnectionDialog().startWaitConnectStep();
                break;
            case START_FINISH:
                getConnectionDialog().stopWaitConnectStep(true);
                getConnectionDialog().startFinishStep();
                break;
            case DISMISS:
                // DISMISS reads the field directly, so it never creates a dialog just to close it.
                if (connectionDialog != null) {
                    connectionDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showHotSpotOpenTips() {
        String hotSpotSSID = getPresenter().getWifiApHelper().getWifiApConfiguration().SSID;

        String title = getString(R.string.wifi_connect_tips_hot_spot_open_title);
        String message = getString(R.string.wifi_connect_tips_hot_spot_open_message);
        String positiveText = getString(R.string.wifi_connect_tips_hot_spot_open_positive);
        String negativeText = getString(R.string.wifi_connect_tips_hot_spot_open_negative);
        String neutralText = getString(R.string.wifi_connect_tips_hot_spot_open_neutral);
        // The dialog cannot be cancelled, so it closes only through the button handlers set below.
        AlertDialogPlus dialogPlus = AlertDialogPlus.create(getContext())
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialogInterface, i) -> {
                })
                .setNegativeButton(negativeText, (dialogInterface, i) -> {
                })
                .setNeutralButton(neutralText, (dialogInterface, i) -> {
                });
        dialogPlus.show();
        // The button listeners below are set after show and replace the default ones, so these
        // buttons do not close the dialog unless a handler calls dismiss.
        hotSpotSettingsTipsDialog = (AlertDialog) dialogPlus.getDialog();

        hotSpotSettingsTipsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Tapping while a poller is live does nothing, which keeps only one subscription
            // active.
            if (wifiApEnabledDisposable == null || wifiApEnabledDisposable.isDisposed()) {
                wifiApEnabledDisposable = ObservableHelper.interval(0L, 1000L)
                        .subscribe(aLong -> {
                            // On any tick where the AP reports enabled, polling stops and the tips
                            // close. Otherwise tick 0 shows a waiting toast and tick 3 stops
                            // polling with a forward toast, leaving the dialog open.
                            if (getPresenter().getWifiApHelper().isWifiApEnabled()) {
                                cancelWifiApEnabledDisposable();
                                hotSpotSettingsTipsDialog.dismiss();
                            } else if (aLong == 0L) {
                                getUiHelper().showToast(R.string.connect_wait_ap_start);
                            } else if (aLong == 3L) {
                                cancelWifiApEnabledDisposable();
                                getUiHelper().showToast(R.string.wifi_connect_tips_hot_spot_open_forward);
                            }
                        });
            }
        });

        hotSpotSettingsTipsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            try {
                // If no activity can handle the hotspot settings screen, a guide tip is shown in
                // its place.
                getPresenter().getHotSpotManager().openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_open_guide));
            }
        });

        hotSpotSettingsTipsDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            hotSpotSettingsTipsDialog.dismiss();

            // Closing the tips while the AP is still off also closes the connection dialog, since
            // the connection cannot proceed.
            if (!getPresenter().getWifiApHelper().isWifiApEnabled()) {
                showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);
            }
        });
    }

    private void cancelWifiApEnabledDisposable() {
        // The field is nulled after dispose, so the next positive tap in the open-hotspot dialog
        // can start polling again.
        if (wifiApEnabledDisposable != null && !wifiApEnabledDisposable.isDisposed()) {
            wifiApEnabledDisposable.dispose();
            wifiApEnabledDisposable = null;
        }
    }

    @Override
    public WirelessHotspotConnectionDialog getConnectionDialog() {
        // Created lazily with the current context and reused for every later step.
        if (connectionDialog == null) {
            Context context = getContext();
            connectionDialog = new WirelessHotspotConnectionDialog(context);
        }
        return connectionDialog;
    }

    @Override
    public void forwardConnect() {
        // In online mode only, the stored connect config is marked successful before navigating.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.ONLINE_CONNECTION_MODE) {
            ConnectConfigEntity configEntity = PreferenceSettings.getInstance().obtainTargetInfo(ConnectConfigEntity.class);
            configEntity.setConnectSuccess(true);
            PreferenceSettings.getInstance().saveTargetInfo(configEntity);
        }
        // Close any hotspot tips still showing so they do not remain over the next screen.
        if (null != hotSpotSettingsTipsDialog) {
            if (hotSpotSettingsTipsDialog.isShowing()) {
                hotSpotSettingsTipsDialog.dismiss();
            }
        }

        RouterWrapper.newBuilder(gainActivity())
                .setRouterName("detection$menu$vehicle")
                .build()
                .start();
    }

    @Override
    public void showWirelessHotspotError(String errorText) {
        // The connection dialog is closed first so the error tips are not hidden behind it.
        showConnectionStep(WirelessHotspotConnectionDialog.Step.DISMISS);

        Activity context = getActivity();
        // When the fragment has no activity, no error is shown; otherwise the tips are posted to
        // the activity's UI thread.
        if (context != null) {
            context.runOnUiThread(() -> {
                getUiHelper().showTips(errorText,
                        context.getString(R.string.connect_error_hint_confirm),
                        (dialog, which) -> {
                        },
                        context.getString(R.string.connect_error_hint_go_to_operate_video),
                        (dialog, which) -> {
                            String basePath = new TechnicianUrlConfig().getBaseUrl();
                            // drop the last path segment of the base url
                            int index = basePath.substring(0, basePath.length() - 1).lastIndexOf("/");
                            basePath = basePath.substring(0, index);
                            basePath = basePath + "/sih2.0-h5/video/video.html";
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(basePath));
                            startActivity(intent);
                        },
                        getResources().getString(R.string.app_info_about_question_feedback),
                        (dialog, which) -> {
                            // Feedback opens only while a conversation connection exists;
                            // otherwise a toast is shown through the application context.
                            if (Conversation.isConnected()) {
                                Router.startActivity(context, "app$feed_back");
                            } else {
                                new UiHelper(context.getApplicationContext()).showToast(
                                        R.string.repository_button_offline);
                            }
                        });
            });
        }
    }

    @Override
    public void showHotSpotSettingsTips() {
        String hotSpotSSID = getPresenter().getWifiApHelper().getWifiApConfiguration().SSID;

        String title = getString(R.string.wifi_connect_tips_hot_spot_settings_title);
        // The SSID is put into the message string, which is then read as HTML.
        Spanned message = Html.fromHtml(getString(R.string.wifi_connect_tips_hot_spot_settings_message, hotSpotSSID));
        String positiveText = getString(R.string.wifi_connect_tips_hot_spot_settings_positive);
        String negativeText = getString(R.string.wifi_connect_tips_hot_spot_settings_negative);
        String neutralText = getString(R.string.wifi_connect_tips_hot_spot_settings_neutral);
        AlertDialogPlus dialogPlus = AlertDialogPlus.create(getContext())
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialogInterface, i) -> {
                    // Positive keeps its default listener, so the dialog closes and the presenter
                    // switches to wireless hotspot mode.
                    getPresenter().changeToWirelessHotspotMode();
                })
                .setNegativeButton(negativeText, (dialogInterface, i) -> {
                })
                .setNeutralButton(neutralText, (dialogInterface, i) -> {
                });
        dialogPlus.show();
        AlertDialog alertDialog = (AlertDialog) dialogPlus.getDialog();

        // Negative and neutral are overridden after show, so opening settings or copying the SSID
        // leaves the dialog open.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            try {
                getPresenter().getHotSpotManager().openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_settings_guide));
            }
        });
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the current hotspot SSID so the user can paste it when setting up the box.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("SSID", hotSpotSSID));
        });
    }


    /**
     * Opened from the AP info button; it shows the hotspot SSID, and positive only closes the
     * dialog.
     */
    public void showHotSpotSettings() {
        String hotSpotSSID = getPresenter().getWifiApHelper().getWifiApConfiguration().SSID;

        String title = getString(R.string.wifi_connect_tips_hot_spot_settings_title);
        Spanned message = Html.fromHtml(getString(R.string.ap_info_setting_message, hotSpotSSID));
        String positiveText = getString(R.string.wifi_connect_tips_hot_spot_settings_positive);
        String negativeText = getString(R.string.wifi_connect_tips_hot_spot_settings_negative);
        getString(R.string.wifi_connect_tips_hot_spot_settings_neutral);
        AlertDialogPlus dialogPlus = AlertDialogPlus.create(getContext())
                .setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialogInterface, i) -> {
                })
                .setNegativeButton(negativeText, (dialogInterface, i) -> {
                });
        dialogPlus.show();
        AlertDialog alertDialog = (AlertDialog) dialogPlus.getDialog();

        // The SSID is copied before the settings screen opens, so it is on the clipboard even when
        // no activity exists and the guide tip is shown.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            try {
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("SSID", hotSpotSSID));
                getPresenter().getHotSpotManager().openHotSpotUI();
            } catch (ActivityNotFoundException e) {
                getUiHelper().showTips(getString(R.string.wifi_connect_tips_hot_spot_settings_guide));
            }
        });
    }

    @Override
    public void setVehicleMode(String model_key) {
        // Kept until onShowModelList uses it to preselect the matching spinner entry.
        this.selectModel = model_key;
    }

    @Override
    public void setVan(String van) {
        // A null or empty code clears the field, so old text is not left behind.
        if (!Utils.isTextEmpty(van)) {
            mViewHolder.et_vin_van.setText(van);
        } else {
            mViewHolder.et_vin_van.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; cancelled or failed scans fall through to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // scan code request
                case 65281: {
                    String van = ScanCodeUtil.scanCodeResult(data, getUiHelper());
                    // scanCodeResult returns null when no code was read, and then nothing is sent
                    // to the presenter.
                    if (van != null) {
                        getPresenter().scanVan(van);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Always passed on to super after local handling, whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        ((AndroidApplication) getActivity().getApplication()).disableWifiHotspot();
        // Stops any hotspot poller so it does not tick on after the fragment is destroyed.
        if (wifiApEnabledDisposable != null && !wifiApEnabledDisposable.isDisposed()) {
            wifiApEnabledDisposable.dispose();
        }
        super.onDestroy();
    }

    protected void checkRewriteCacheData() {
        // Cached applications are not shown in offline connection mode, and no views are changed.
        if (ClientSettingsAgency.INSTANCE.get_connection_mode() == ConnectionMode.OFFLINE_CONNECTION_MODE) {
            return;
        }
        IUserInfoEntity userEntity = PreferenceSettings.getInstance().obtainTargetInfo(PreferenceConfigsKey.CURRENT_USER_INFO, TechnicianUserEntity.class);
        // With no stored current user, the cache cannot be queried for a user, and the views stay
        // as they are.
        if (null == userEntity) {
            return;
        }
        boolean showEolCacheButton = false;
        boolean showIniCacheButton = false;
        // A null or empty result for this user hides the EOL button and clears its listener.
        List<EolRewriteApplyInputCacheEntity> eolList = new EolRewriteApplyInputCacheTableDao().queryByUserId(userEntity.getUserId());
        if (null != eolList && eolList.size() > 0) {
            showEolCacheButton = true;
        }
        if (showEolCacheButton) {
            eolApplyButton.setVisibility(View.VISIBLE);
            // Opening the list switches the rewrite manager to read-only, then hides this button;
            // the whole tips layout hides once the INI button is hidden too.
            eolApplyButton.setOnClickListener(v -> {
                RewriteManager.getInstance().setOnlyRead(true);
                RouterWrapper.startActivity(getContext(), "detection$eol_rewrite_apply_list");
                v.setVisibility(View.GONE);
                if (iniInfoApplyButton.getVisibility() == View.GONE) {
                    flashApplyTipsLayout.setVisibility(View.GONE);
                }
            });
        } else {
            eolApplyButton.setVisibility(View.GONE);
            eolApplyButton.setOnClickListener(null);
        }


        // Same rule for INI info cache entries, queried with the same user id.
        List<IniInfoApplyInputCacheEntity> iniInfoList = new IniInfoRewriteApplyInputCacheTableDao().queryByUserId(userEntity.getUserId());
        if (null != iniInfoList && iniInfoList.size() > 0) {
            showIniCacheButton = true;
        }
        if (showIniCacheButton) {
            iniInfoApplyButton.setVisibility(View.VISIBLE);
            // Mirrors the EOL handler: read-only mode, open the list, hide this button, and hide
            // the layout if the EOL button is already gone.
            iniInfoApplyButton.setOnClickListener(v -> {
                RewriteManager.getInstance().setOnlyRead(true);
                RouterWrapper.startActivity(getContext(), "detection$ini_info_rewrite_apply_list");
                v.setVisibility(View.GONE);
                if (eolApplyButton.getVisibility() == View.GONE) {
                    flashApplyTipsLayout.setVisibility(View.GONE);
                }
            });
        } else {
            iniInfoApplyButton.setVisibility(View.GONE);
            iniInfoApplyButton.setOnClickListener(null);
        }

        // The layout appears when at least one cache has entries; the close button then hides only
        // the layout and leaves the buttons' state unchanged.
        if (!showEolCacheButton && !showIniCacheButton) {
            flashApplyTipsLayout.setVisibility(View.GONE);
            applyTipsCloseButton.setOnClickListener(null);
        } else {
            flashApplyTipsLayout.setVisibility(View.VISIBLE);
            applyTipsCloseButton.setOnClickListener(v -> flashApplyTipsLayout.setVisibility(View.GONE));
        }
    }
}
