/*
 * Styles a FancyButton as an open-Wi-Fi action that locks itself after one press. setup, run by
 * both constructors, applies the look and then calls reset. reset shows the DISABLE label, enables
 * the button and installs a click handler. That handler notifies the listener, disables the button
 * and switches to the ENABLING label, so the caller must call reset to make the button clickable
 * again.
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

public class WifiHandleButton extends FancyButton {

    private WifiHandleListener mWifiHandleListener;

    public WifiHandleButton(Context context) {
        super(context);
        setup();
    }

    public WifiHandleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        int safePadding = ConversionTools.dip2px(32f);
        setPadding(safePadding, 0, safePadding, 0);
        setText(Status.DISABLE.getValue(getResources()));
        setBackgroundColor(Color.parseColor("#526AB2"));
        setFocusBackgroundColor(Color.parseColor("#7588C2"));
        setDisableBackgroundColor(Color.parseColor("#DBDBDB"));
        setDisableTextColor(Color.WHITE);
        setTextSize(16);
        setRadius(ConversionTools.dip2px(24f));
        reset();
    }

    public void reset() {
        setText(Status.DISABLE.getValue(getResources()));
        setEnabled(true);
        // Replaces any click listener set earlier, including one installed by a previous reset.
        setOnClickListener((view) ->{
            if (mWifiHandleListener != null) {
                mWifiHandleListener.onOpenWifi(this);
            }
            // Runs even when no listener is set, so the button still locks and shows ENABLING.
            // Disabling here is what blocks repeated presses until reset is called.
            setEnabled(false);
            setText(Status.ENABLING.getValue(getResources()));
        });
    }

    public void setWifiHandleListener(WifiHandleListener mWifiHandleListener) {
        this.mWifiHandleListener = mWifiHandleListener;
    }

    public static interface WifiHandleListener {
        void onOpenWifi(View button);
    }

    /**
     * DISABLE is the idle label set by setup and reset, and ENABLING is the label shown after a
     * press. Each holds a string resource id that getValue(Resources) resolves.
     */
    public static enum Status {

        DISABLE(R.string.wifi_connect_label_open_wifi),
        ENABLING(R.string.wifi_connect_label_opening);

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
