package com.zendador.cloud.platform.strategy.core.kit.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * A flat button with rounded corners drawn in code. It has a colour for its normal, pressed
 * ("focus") and disabled backgrounds, for its normal and disabled border and text. android:text in the
 * layout sets the text.
 */
public class FancyButton extends LinearLayout {

    private final TextView textView;

    private int backgroundColor = Color.parseColor("#526AB2");
    private int focusBackgroundColor = Color.parseColor("#7588C2");
    private int disableBackgroundColor = Color.parseColor("#DBDBDB");
    private int textColor = Color.WHITE;
    private int disableTextColor = Color.WHITE;
    private int radius = 0;
    private int borderColor = Color.TRANSPARENT;
    private int disableBorderColor = Color.TRANSPARENT;
    private int borderWidth = 0;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int padding = ConversionTools.dip2px(10);
        setPadding(padding, padding, padding, padding);

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = array.getText(0);
            array.recycle();
            textView.setText(text);
        }
        updateLook();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(@ColorInt int color) {
        textColor = color;
        updateLook();
    }

    public void setDisableTextColor(@ColorInt int color) {
        disableTextColor = color;
        updateLook();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        updateLook();
    }

    /** Background while pressed or focused. */
    public void setFocusBackgroundColor(@ColorInt int color) {
        focusBackgroundColor = color;
        updateLook();
    }

    public void setDisableBackgroundColor(@ColorInt int color) {
        disableBackgroundColor = color;
        updateLook();
    }

    public void setBorderColor(@ColorInt int color) {
        borderColor = color;
        updateLook();
    }

    public void setDisableBorderColor(@ColorInt int color) {
        disableBorderColor = color;
        updateLook();
    }

    /** Border width in pixels; 0 draws no border. */
    public void setBorderWidth(int width) {
        borderWidth = width;
        updateLook();
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        updateLook();
    }

    /** The TextView holding the text, for sizing it directly. */
    public TextView getTextViewObject() {
        return textView;
    }

    private void updateLook() {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(disableBackgroundColor, disableBorderColor));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor, borderColor));
        background.addState(new int[]{android.R.attr.state_focused}, shape(focusBackgroundColor, borderColor));
        background.addState(new int[]{}, shape(backgroundColor, borderColor));
        setBackground(background);

        textView.setTextColor(new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{}},
                new int[]{disableTextColor, textColor}));
    }

    private GradientDrawable shape(int color, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, strokeColor);
        }
        return drawable;
    }
}
