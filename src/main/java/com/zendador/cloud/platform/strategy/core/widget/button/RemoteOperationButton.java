/*
 * Provides a flat text button that callers reuse for several remote operations. Each set…Action
 * method makes the button visible, changes its label to the matching string resource and replaces
 * its click listener. Styling is applied once in setup from either constructor.
 */
package com.zendador.cloud.platform.strategy.core.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;
import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class RemoteOperationButton extends FancyButton {

    public RemoteOperationButton(Context context) {
        super(context);
        setup();
    }

    public RemoteOperationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Uses 16dp horizontal padding with no vertical padding, a fixed text colour and size, and
     * zero corner radius for square corners.
     */
    private void setup() {
        int padding = ConversionTools.dip2px(16.0F);
        setPadding(padding, 0, padding, 0);

        setBackgroundColor(Color.parseColor("#00FFFFFF"));
        setFocusBackgroundColor(Color.parseColor("#50000000"));
        setTextColor(Color.BLUE);
        setTextSize(16);
        setRadius(ConversionTools.dip2px(0.0F));
    }

    /**
     * Each action setter replaces the previous click listener, so only the most recently set
     * action runs. Label and listener always change together.
     */
    public void setRequestAction(OnClickListener action) {
        setVisibility(VISIBLE);
        setText(getResources().getString(R.string.remote_label_operation_request));
        setOnClickListener(action);
    }

    /**
     * Same pattern as setRequestAction, with the transfer label. None of these setters ever hides
     * the button; hiding it is left to the caller.
     */
    public void setTransferAction(OnClickListener action) {
        setVisibility(VISIBLE);
        setText(getResources().getString(R.string.remote_label_operation_transfer));
        setOnClickListener(action);
    }

    public void setInviteAction(OnClickListener action) {
        setVisibility(VISIBLE);
        setText(getResources().getString(R.string.remote_label_operation_invite));
        setOnClickListener(action);
    }

    /**
     * Same pattern again, with the replace-host label.
     */
    public void setReplaceHostAction(OnClickListener action) {
        setVisibility(VISIBLE);
        setText(getResources().getString(R.string.remote_label_operation_replace_host));
        setOnClickListener(action);
    }
}
