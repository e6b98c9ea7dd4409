package com.zendador.cloud.platform.strategy.technician.ui.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendador.cloud.platform.sdk.ZendaDorSDK;
import com.zendador.cloud.platform.strategy.core.kit.common.language.LanguageManager;
import com.zendador.cloud.platform.strategy.technician.R;

/**
 * A request the administrator handles: the screen explains it and shows this device's client id,
 * which can be copied to send to the administrator.
 */
public abstract class BaseContactAdministratorActivity extends AppCompatActivity {

    @StringRes
    protected abstract int getTitleResId();

    @StringRes
    protected abstract int getMessageResId();

    /** The screen's texts follow the language saved in the language settings. */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_contact_administrator);
        setTitle(getTitleResId());

        TextView messageTextView = (TextView) findViewById(R.id.contact_message_textView);
        TextView clientIdTextView = (TextView) findViewById(R.id.contact_client_id_textView);
        Button copyButton = (Button) findViewById(R.id.contact_copy_button);

        final String clientId = ZendaDorSDK.getClientId(this);
        messageTextView.setText(getMessageResId());
        clientIdTextView.setText(getString(R.string.user_contact_client_id, clientId));
        copyButton.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("client id", clientId));
                Toast.makeText(this, R.string.user_contact_client_id_copied, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
