package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * Bar at the bottom of detection screens: the car box status (a coloured dot and its name) on the
 * left and the remote button on the right.
 */
public class BottomControlBar extends LinearLayout {

    private final TextView carBoxStatusView;
    private final GradientDrawable statusDot = new GradientDrawable();
    private final RemoteView remoteView;

    public BottomControlBar(Context context) {
        this(context, null);
    }

    public BottomControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ConversionTools.dip2px(48));
        int padding = ConversionTools.dip2px(12);

        carBoxStatusView = new TextView(context);
        carBoxStatusView.setGravity(Gravity.CENTER_VERTICAL);
        carBoxStatusView.setPadding(padding, 0, padding, 0);
        carBoxStatusView.setCompoundDrawablePadding(ConversionTools.dip2px(8));
        statusDot.setShape(GradientDrawable.OVAL);
        int dotSize = ConversionTools.dip2px(10);
        statusDot.setSize(dotSize, dotSize);
        statusDot.setBounds(0, 0, dotSize, dotSize);
        carBoxStatusView.setCompoundDrawables(statusDot, null, null, null);
        addView(carBoxStatusView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        remoteView = new RemoteView(context);
        addView(remoteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        setCarBoxStatus(-1);
    }

    /**
     * Shows a CarBoxStatus code: 0 disconnected, 1 connected, 2 ECU connected, 3 error; anything
     * else is unknown.
     */
    public void setCarBoxStatus(int statusCode) {
        int text;
        int color;
        switch (statusCode) {
            case 0:
                text = R.string.kit_car_box_status_disconnected;
                color = Color.parseColor("#9E9E9E");
                break;
            case 1:
                text = R.string.kit_car_box_status_connected;
                color = Color.parseColor("#2196F3");
                break;
            case 2:
                text = R.string.kit_car_box_status_ecu_connected;
                color = Color.parseColor("#43A047");
                break;
            case 3:
                text = R.string.kit_car_box_status_error;
                color = Color.parseColor("#E53935");
                break;
            default:
                text = R.string.kit_car_box_status_unknown;
                color = Color.parseColor("#BDBDBD");
                break;
        }
        carBoxStatusView.setText(text);
        statusDot.setColor(color);
        carBoxStatusView.invalidate();
    }

    /**
     * Shows or hides the remote button.
     */
    public void setRemoteEnable(boolean enable) {
        remoteView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void enableRemoteOperation() {
        remoteView.enableRemoteOperation();
    }

    public void enableRemoteStatus() {
        remoteView.enableRemoteStatus();
    }

    public void setRemoteStatus(RemoteView.RemoteStatus status) {
        remoteView.setRemoteStatus(status);
    }

    public void setRemoteListener(RemoteView.OnRemoteListener listener) {
        remoteView.setRemoteListener(listener);
    }

    public void setOperationListener(RemoteView.OnOperationListener listener) {
        remoteView.setOperationListener(listener);
    }
}
