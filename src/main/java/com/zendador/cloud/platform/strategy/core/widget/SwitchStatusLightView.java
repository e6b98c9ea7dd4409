/*
 * Round on/off status light built on FancyButton with three looks: on, off, and a greyed "not
 * available" look while the status is null. The constructor applies the unavailable look and
 * installs a click handler. After setStatus gives a non-null status, a click flips it, repaints
 * through updateStatus, disables the view and reports the new value to the OnStatusChangeListener,
 * and enabled() must then be called before the next click counts. On a layout change the view
 * resizes itself into a square sized from its shorter side.
 */
package com.zendador.cloud.platform.strategy.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendador.cloud.platform.strategy.core.kit.widget.button.FancyButton;

public class SwitchStatusLightView  extends FancyButton {

    /**
     * Pixel diameter for 48 dp, computed per instance from the system display density; every scale
     * factor in updateChanged is relative to it.
     */
    private final int DEFAULT_SIZE = dip2px(48);
    private final int DEFAULT_TEXT_SIZE = 13;

    private static final String DEFAULT_ENABLED_ON_TEXT = "ON";
    private static final String DEFAULT_ENABLED_OFF_TEXT = "OFF";
    private static final String DEFAULT_DISABLED_TEXT = "NA";

    private OnStatusChangeListener onStatusChangeListener;

    private int enabledBackgroundColor_On = Color.parseColor("#61CE23");
    private int enabledBackgroundColor_Off = Color.parseColor("#545454");
    private int focusBackgroundColor_On = Color.parseColor("#70D338");
    private int focusBackgroundColor_Off = Color.parseColor("#D0D0D0");
    private int enabledTextColor = Color.parseColor("#FFFFFF");
    private int disabledBackgroundColor = Color.parseColor("#F6F7F9");
    private int disabledTextColor = Color.parseColor("#BEC2C9");

    private String enabledOnText = DEFAULT_ENABLED_ON_TEXT;
    private String enabledOffText = DEFAULT_ENABLED_OFF_TEXT;
    private String disabledText = DEFAULT_DISABLED_TEXT;
    private boolean canChange = true;

    /**
     * Tri-state: null selects the unavailable look and blocks clicks; TRUE and FALSE select the on
     * and off looks.
     */
    private Boolean isOn = null;

    public SwitchStatusLightView(Context context) {
        super(context);
        init();
    }

    public SwitchStatusLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rescales only when the bounds changed; setup itself sets new layout params, which
        // requests another layout pass.
        if(changed){
            updateChanged();
        }
    }

    /**
     * Toggles the status before delegating to the listener; the view stays
     * disabled until {@link #enabled()} is called.
     */
    @Deprecated
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        super.setOnClickListener(view ->{
            // Clicks are dropped when changes are blocked or no status is set yet, so the wrapped
            // listener is not called either.
            if (!canChange) return;
            if (isOn == null) return;

            this.isOn = !this.isOn;
            this.updateStatus();

            // Disabling before the listener runs blocks further toggles until enabled() is called.
            this.setEnabled(false);
            if (listener != null) {
                listener.onClick(view);
            }
        });
    }

    public void setOnStatusChangeListener(OnStatusChangeListener onStatusChangeListener) {
        this.onStatusChangeListener = onStatusChangeListener;
    }

    private void init(){
        this.setBackgroundColor(disabledBackgroundColor);
        this.setFocusBackgroundColor(disabledBackgroundColor);
        this.setDisableBackgroundColor(disabledBackgroundColor);
        this.setTextColor(disabledTextColor);
        this.setDisableTextColor(disabledTextColor);
        this.setTextSize(DEFAULT_TEXT_SIZE);
        this.setText(DEFAULT_DISABLED_TEXT);
        this.setRadius(DEFAULT_SIZE / 2);
        this.setPadding(8, 8, 8, 8);
        // Goes through the overriding setOnClickListener, so the toggle happens first and the
        // listener receives the status after the flip. A later setOnClickListener call replaces
        // this wrapper and stops OnStatusChangeListener notifications.
        this.setOnClickListener(view -> {
            if (this.onStatusChangeListener != null){
                this.onStatusChangeListener.onChanged(this.getStatus());
            }
        });
    }

    /**
     * Sets text, text colour, background and focus background from isOn; null falls through to the
     * unavailable look with disabledText.
     */
    private void updateStatus(){
        if (this.isOn == Boolean.TRUE){
            this.setText(enabledOnText);
            this.setTextColor(enabledTextColor);
            this.setBackgroundColor(enabledBackgroundColor_On);
            this.setFocusBackgroundColor(focusBackgroundColor_On);
        }
        else if (this.isOn == Boolean.FALSE){
            this.setText(enabledOffText);
            this.setTextColor(enabledTextColor);
            this.setBackgroundColor(enabledBackgroundColor_Off);
            this.setFocusBackgroundColor(focusBackgroundColor_Off);
        }
        else{
            this.setText(disabledText);
            this.setTextColor(disabledTextColor);
            this.setBackgroundColor(disabledBackgroundColor);
            this.setFocusBackgroundColor(disabledBackgroundColor);
        }
    }

    public void enabled(){
        this.setEnabled(true);
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * A null status reads as false, so this method cannot tell unavailable from off.
     */
    public boolean getStatus(){
        return Boolean.TRUE.equals(this.isOn);
    }
    /**
     * Passing null returns to the unavailable look and makes clicks ignored.
     */
    public void setStatus(Boolean isOn){
        this.isOn = isOn;
        this.updateStatus();
    }
    public void setEnabledOnText(String enabledOnText) {
        this.enabledOnText = enabledOnText;
        this.setEnabled(this.isEnabled());
        this.updateStatus();
    }
    public void setEnabledOffText(String enabledOffText) {
        this.enabledOffText = enabledOffText;
        this.setEnabled(this.isEnabled());
        this.updateStatus();
    }
    public void setDisabledText(String disabledText) {
        this.disabledText = disabledText;
        this.setEnabled(this.isEnabled());
        this.updateStatus();
    }

    /**
     * Scale is the shorter measured side divided by DEFAULT_SIZE; a square view uses its width.
     * Example at density 2: DEFAULT_SIZE is 96, and a 192 by 144 view gives scale 144 / 96 = 1.5.
     */
    private void updateChanged(){
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        double scale = 1d;

        if (width > height){
            scale = 1d * height / DEFAULT_SIZE;
        }
        else if (width < height){
            scale = 1d * width / DEFAULT_SIZE;
        }
        else{
            scale = 1d * width / DEFAULT_SIZE;
        }

        // A view whose shorter side equals DEFAULT_SIZE keeps the settings applied in init.
        if (scale == 1) return;
        this.setup(scale);
    }

    /**
     * With scale 1.5 and DEFAULT_SIZE 96: size 144, padding 12 on each side, text area 120 by 120,
     * text size 19 after truncating 19.5, radius 72 for a full circle.
     */
    private void setup(double scale){
        int size = (int) (DEFAULT_SIZE * scale);
        int left = (int) (8 * scale);
        int top = (int) (8 * scale);
        int right = (int) (8 * scale);
        int bottom = (int) (8 * scale);

        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width = size;
        params.height = size;
        this.setLayoutParams(params);

        params = this.getTextViewObject().getLayoutParams();
        params.width = size - (left + right);
        params.height = size - (top + bottom);

        this.setTextSize((int) (DEFAULT_TEXT_SIZE * scale));
        this.setPadding(left, top, right, bottom);
        this.setRadius(size / 2);

        this.updateStatus();
    }

    public interface OnStatusChangeListener{
        void onChanged(boolean isOn);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; 48 dp at density 1.5 gives 72.5,
     * which becomes 72.
     */
    protected int dip2px(int dpValue) {
        return (int)((float)dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

}
