/*
 * Drives the login screen: it hides title-bar navigation, offers a language action and a
 * network-status action, loads saved credentials on each display, validates input, and chooses
 * between online and offline login. Work goes to the presenter named in the annotation through
 * getPresenter(), and results come back through the View callbacks onShowLoginInfo and
 * onLoginSuccess. Conversation.isConnected() at the moment of the tap decides whether the login
 * goes online, and the chosen connection mode is written to PreferenceSettings before the
 * presenter is called. Network toasts pick one of three messages from connectivity and the current
 * Wi-Fi SSID, which getSSID reads.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.sdk.msg.mina.MinaClientManager;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.PreferenceSettings;
import com.zendador.cloud.platform.strategy.core.bridge.RouterWrapper;
import com.zendador.cloud.platform.strategy.core.business.api.domain.LoginInfoEntity;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolderProviders;
import com.zendador.cloud.platform.strategy.core.business.config.ClientType;
import com.zendador.cloud.platform.strategy.core.business.config.ConnectionMode;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.UserInfoDataModel;
import com.zendador.cloud.platform.strategy.core.framework.msg.domain.Conversation;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultUserLoginFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.holder.DefaultUserLoginViewHolder;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultUserLoginPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageSettingsActivity;
import com.zendador.cloud.platform.strategy.core.kit.tools.NetworkUtils;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.nucleus.factory.RequiresPresenter;

@RequiresPresenter(DefaultUserLoginPresenterImpl.class)
public class DefaultUserLoginFragment
        extends DefaultTitleBarFragment<DefaultUserLoginPresenterImpl, UserInfoDataModel>
        implements IDefaultUserLoginFunction.View {

    /**
     * Bound in onContentLayoutCreated; onShowLoginInfo dereferences it, so that callback relies on
     * the layout already existing.
     */
    private DefaultUserLoginViewHolder viewHolder;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);

        titleBar.setNavigationVisible(false);
        titleBar.setTitle("");

        if (StrategyConfig.getInstance().isMultiLanguage()){
            // The language action is added only when the config enables multiple languages; its
            // result is handled in onActivityResult.
            getTitleBarDelegate().addAction(new TitleBar.TextAction(getResources().getString(R.string.user_login_label_setting_language)) {
                @Override
                public void performAction(View view) {
                    Intent intent = new Intent(getContext(), LanguageSettingsActivity.class);
                    startActivityForResult(intent, LanguageManager.REQUEST_CODE_LANGUAGE_SETTINGS);
                }
            });
        }

        // Icon-only action that reports network state with the same three-way choice as
        // showNetWorkError: no connectivity; connected Wi-Fi whose SSID starts with the checked
        // prefix; or any other connection, including a missing Wi-Fi service.
        getTitleBarDelegate().addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    if (((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)) != null) {
                        String ssid = getSSID(getContext());
                        if (ssid.startsWith("ESP")) {
                            getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_AVIBILE);
                        } else {
                            getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
                        }
                    } else {
                        getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
                    }
                } else {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_CONNECTED);
                }
            }

            @Override
            public int getDrawable() {
                return R.drawable.default_app_icon_network_status;
            }
        });
    }

    @Override
    protected int onBindContentLayoutId() {
        return DefaultUserLoginViewHolder.LAYOUT_ID;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        viewHolder = ViewHolderProviders.of(contentView).get(DefaultUserLoginViewHolder.class);
        viewHolder.setUserLoginListener(new DefaultUserLoginViewHolder.OnUserLoginListener() {
            @Override
            public void onLogin(String userName, String password) {
                // Invalid input stops here after checkInput has shown its own message, so no
                // progress indicator is opened.
                if (checkInput(userName, password)) {

                    // Shown for both branches, and the offline and Expert paths below dismiss it
                    // themselves. The online branch leaves it open; onLoginSuccess is where this
                    // class dismisses it.
                    getUiHelper().showProgress();

                    LoginInfoEntity entity = new LoginInfoEntity();
                    entity.userName = userName;
                    entity.password = password;

                    // The live message connection decides the mode: connected means online login,
                    // otherwise the offline path below.
                    if (Conversation.isConnected()) {
                        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.ONLINE_CONNECTION_MODE);
                        getPresenter().login(entity);
                    } else {
                        try {
                            // An Expert client may not log in offline: it gets a network error
                            // toast, and the method returns without changing the stored mode. If
                            // reading the stored client type throws, the trace is printed and the
                            // code falls through to offline login.
                            ClientType clientType = PreferenceSettings.getInstance().obtainEnumInfo(ClientType.class);
                            if (clientType == ClientType.Expert) {
                                getUiHelper().dismissProgress();
                                showNetWorkError();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Offline login goes ahead without a progress indicator. The offline mode
                        // is stored and the message client's connection closed before offlineLogin
                        // is called.
                        getUiHelper().dismissProgress();
                        PreferenceSettings.getInstance().saveEnumInfo(ConnectionMode.OFFLINE_CONNECTION_MODE);
                        MinaClientManager.getInstance().closeConnect();
                        getPresenter().offlineLogin(entity);
                    }

                }
            }
        });
    }

    /**
     * Used only for an Expert client that has no connection; the toast order matches the title-bar
     * network action.
     */
    private void showNetWorkError() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            if (((WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE)) != null) {
                String ssid = getSSID(getContext());
                if (ssid.startsWith("ESP")) {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_AVIBILE);
                } else {
                    getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
                }
            } else {
                getUiHelper().showToast(R.string.conversation_code_NETWORK_ERROR);
            }
        } else {
            getUiHelper().showToast(R.string.conversation_code_NETWORK_NOT_CONNECTED);
        }
    }

    /**
     * Returns the current Wi-Fi SSID with its surrounding quotes removed, or an empty string. For
     * example, a reported value of "Garage" with quotes yields Garage.
     */
    public String getSSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                String ssId = info.getSSID();
                // only a quoted SSID is returned, without its quotes
                if (ssId.length() > 2 && ssId.charAt(0) == '"' && ssId.charAt(ssId.length() - 1) == '"') {
                    return ssId.substring(1, ssId.length() - 1);
                }
            }
        }
        // No Wi-Fi service, no connection info, or an SSID that is unquoted or only a pair of
        // quotes all end here. The empty result never passes the callers' prefix test.
        return "";
    }

    @Override
    protected void onDisplay() {
        // The presenter is asked for stored login info each time the page is displayed; the info
        // returns through onShowLoginInfo.
        getPresenter().loadLoginInfo();
    }

    @Override
    public void onShowLoginInfo(LoginInfoEntity infoEntity) {
        // A null entity clears both fields instead of leaving earlier text in place.
        viewHolder.accountEditText.setText(null != infoEntity ? infoEntity.userName : "");
        viewHolder.passwordEditText.setText(null != infoEntity ? infoEntity.password : "");
    }

    @Override
    public void onLoginSuccess() {
        getUiHelper().dismissProgress();

        // The home route is started and the hosting activity finished, so back navigation does not
        // return to the login screen.
        RouterWrapper.newBuilder(this)
                .setRouterName("app$home")
                .build()
                .start();

        gainActivity().finish();
    }

    /**
     * Checks run in a fixed order. If both fields are empty, one error toast is shown; otherwise a
     * missing account or a missing password each gets its own tip. Testing the both-empty case
     * first keeps it from being reported as a missing account only. Returns true only when both
     * are non-empty.
     */
    private boolean checkInput(String username, String password) {

        if (Check.isEmpty(username) && Check.isEmpty(password)) {
            getUiHelper().showToastError(getContext().getString(R.string.user_login_tips_login_info_invalid));
            return false;
        }

        if (Check.isEmpty(username)) {
            getUiHelper().showTips(getContext().getString(R.string.user_login_tips_account_invalid));
            return false;
        }

        if (Check.isEmpty(password)) {
            getUiHelper().showTips(getContext().getString(R.string.user_login_tips_password_invalid));
            return false;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result for a language request; all results still reach the
        // superclass above.
        if (Activity.RESULT_OK == resultCode && LanguageManager.isLanguageRequestCode(requestCode)) {
            // Dialog strings are read through the context returned by
            // LanguageManager.attachBaseContext rather than the fragment's own context.
            final Context context = LanguageManager.attachBaseContext(getContext());
            getUiHelper().showTips(
                    context.getString(R.string.dialog_title_warm_prompt),
                    context.getString(R.string.dialog_message_language_update_and_restart_app),
                    context.getString(R.string.dialog_button_confirm),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Confirming recreates the host activity; an exception from
                                // recreate() is printed and otherwise ignored.
                                gainActivity().recreate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );

        }
    }
}
