/*
 * Binds the login screen: a logo, account and password fields, three secondary actions and the
 * login button. The offline-times, forgot-password and register actions are hidden at
 * construction, but initClickListener still wires them up. The login button gets its handler only
 * when setUserLoginListener is called; until then it has no click listener from this code.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.evvania.router.Router;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class DefaultUserLoginViewHolder extends ViewHolder {

    public static final int LAYOUT_ID = R.layout.fragment_default_user_login;

    public final AppCompatImageView loginLogoImageView;
    public final AppCompatEditText accountEditText;
    public final AppCompatEditText passwordEditText;
    public final TextView applyOfflineTimesButton;
    public final TextView forgetPasswordButton;
    public final FancyButton loginSubmitButton;
    public final FancyButton registerSubmitButton;

    public DefaultUserLoginViewHolder(View itemView) {
        super(itemView);

        loginLogoImageView = (AppCompatImageView) itemView.findViewById(R.id.login_logo_imageView);
        accountEditText = (AppCompatEditText) itemView.findViewById(R.id.account_editText);
        passwordEditText = (AppCompatEditText) itemView.findViewById(R.id.password_editText);
        applyOfflineTimesButton = (TextView) itemView.findViewById(R.id.apply_offline_times_button);
        forgetPasswordButton = (TextView) itemView.findViewById(R.id.forget_password_button);
        loginSubmitButton = (FancyButton) itemView.findViewById(R.id.login_submit_button);
        registerSubmitButton = (FancyButton) itemView.findViewById(R.id.register_submit_button);

        // INVISIBLE rather than GONE keeps the space these views take up in the layout.
        applyOfflineTimesButton.setVisibility(View.INVISIBLE);
        forgetPasswordButton.setVisibility(View.INVISIBLE);
        registerSubmitButton.setVisibility(View.INVISIBLE);

        // This is called after every field is assigned, because the listeners read those fields.
        // Because it is protected, a subclass can replace this wiring.
        initClickListener(itemView.getContext());
    }

    protected void initClickListener(Context context) {
        // Each click opens a screen through Router by its route string, using the context of
        // itemView.
        applyOfflineTimesButton.setOnClickListener((v) -> Router.startActivity(context, "user$apply_offline_times"));
        forgetPasswordButton.setOnClickListener((v) -> Router.startActivity(context, "user$retrieve_password"));

        // The register action is wired to an empty handler, so tapping it does nothing.
        registerSubmitButton.setOnClickListener((v) -> {
        });
    }

    /**
     * Each call replaces the button's previous listener. A null listener leaves the button
     * clickable but with no effect.
     */
    public void setUserLoginListener(OnUserLoginListener listener) {
        loginSubmitButton.setOnClickListener((v) -> {
            if (null != listener) {
                // Both values are trimmed before they are passed on, so " user " and " pw " arrive
                // as "user" and "pw".
                listener.onLogin(accountEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
            }
        });
    }

    public interface OnUserLoginListener {
        void onLogin(String account, String password);
    }
}
