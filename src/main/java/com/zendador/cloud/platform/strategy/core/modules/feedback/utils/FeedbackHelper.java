package com.zendador.cloud.platform.strategy.core.modules.feedback.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;

/**
 * The mail settings of question feedback, read from the app's resources: the SMTP server
 * (feedback_mail_server_host, feedback_mail_server_port), the sending account
 * (feedback_mail_from_address, feedback_mail_user_name, feedback_mail_password) and the receivers
 * (feedback_mail_receivers). A build sets them by overriding those resources; empty values mean
 * "not configured".
 */
public class FeedbackHelper {

    private static volatile FeedbackHelper mInstance;

    private final Resources resources;

    FeedbackHelper(Context context) {
        this.resources = context.getResources();
    }

    public static FeedbackHelper getInstance() {
        if (mInstance == null) {
            synchronized (FeedbackHelper.class) {
                if (mInstance == null) {
                    mInstance = new FeedbackHelper(StrategyApplication.getInstance().getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * The configured receivers without blank entries; empty when none are configured.
     */
    public String[] getMailReceivers() {
        String[] configured = resources.getStringArray(R.array.feedback_mail_receivers);
        java.util.List<String> receivers = new java.util.ArrayList<>();
        for (String receiver : configured) {
            if (receiver != null && !receiver.trim().isEmpty()) {
                receivers.add(receiver.trim());
            }
        }
        return receivers.toArray(new String[0]);
    }

    public String getMailServerHost() {
        return resources.getString(R.string.feedback_mail_server_host).trim();
    }

    public String getMailServerPort() {
        return resources.getString(R.string.feedback_mail_server_port).trim();
    }

    public String getFromAddress() {
        return resources.getString(R.string.feedback_mail_from_address).trim();
    }

    public String getUserName() {
        return resources.getString(R.string.feedback_mail_user_name).trim();
    }

    public String getPassword() {
        return resources.getString(R.string.feedback_mail_password);
    }
}
