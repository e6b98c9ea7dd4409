/*
 * Styles a FancyButton as a connect action and forwards each click to one registered listener.
 * Both constructors run setup, which applies the padding, colors, text size, corner radius and
 * border and then calls reset. reset is public, so callers can use it to put the button back to
 * its initial label and enabled state after changing it.
 */
package com.zendador.cloud.platform.strategy.technician.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;
import com.zendador.cloud.platform.strategy.technician.R;

public class ConnectCarBoxButton extends FancyButton {

    private ConnectCarBoxListener mConnectCarBoxListener;

    public ConnectCarBoxButton(Context context) {
        super(context);
        setup();
    }

    public ConnectCarBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int safePadding = ConversionTools.dip2px(32f);
        setPadding(safePadding, 0, safePadding, 0);
        setText(Status.TO_CONNECT.getValue(getResources()));
        setBackgroundColor(Color.parseColor("#526AB2"));
        setFocusBackgroundColor(Color.parseColor("#7588C2"));
        setBorderColor(Color.parseColor("#99A7D1"));

        // The disabled background and border reuse the enabled values, so a disabled button keeps
        // the same fill and outline.
        setDisableBackgroundColor(Color.parseColor("#526AB2"));
        setDisableBorderColor(Color.parseColor("#99A7D1"));
        setDisableTextColor(Color.WHITE);
        setTextSize(16);
        setRadius(ConversionTools.dip2px(24f));
        setBorderWidth(2);
        reset();
    }

    public void reset() {
        setText(Status.TO_CONNECT.getValue(getResources()));
        setEnabled(true);
        // Replaces any click listener set earlier. A click does nothing until
        // setConnectCarBoxListener has been called. Unlike WifiHandleButton, this button neither
        // disables itself nor changes its label when clicked.
        setOnClickListener((view) -> {
            if (mConnectCarBoxListener != null) {
                mConnectCarBoxListener.onConnect(this);
            }
        });
    }

    public void setConnectCarBoxListener(ConnectCarBoxListener mConnectCarBoxListener) {
        this.mConnectCarBoxListener = mConnectCarBoxListener;
    }

    public static interface ConnectCarBoxListener {
        void onConnect(View button);
    }

    /**
     * Each constant holds a string resource id, and getValue(Resources) resolves it to the label
     * text for the current configuration.
     */
    public static enum Status {

        TO_CONNECT(R.string.wifi_connect_label_into_connect),
        CONNECTING(R.string.wifi_connect_label_entering);

        private int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getValue(Resources resources) {
            return resources.getString(value);
        }
    }
}
