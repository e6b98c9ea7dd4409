package com.zendador.cloud.platform.strategy.core.kit.widget.switchs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * A two-state switch drawn as a rounded track with a round thumb. A tap flips it and tells the
 * listener; setSwitchStatus changes it without telling the listener.
 */
public class SimpleSwitchView extends View {

    private static final int WIDTH_DP = 44;
    private static final int HEIGHT_DP = 24;
    private static final int OFF_COLOR = Color.parseColor("#BDBDBD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean isSwitch = false;
    private int styleColor;
    private OnSwitchChangeListener onSwitchChangeListener;

    public SimpleSwitchView(Context context) {
        this(context, null);
    }

    public SimpleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        styleColor = ContextCompat.getColor(context, R.color.kit_title_bar_background);
        setClickable(true);
        setOnClickListener(v -> {
            setSwitchStatus(!isSwitch);
            if (onSwitchChangeListener != null) {
                onSwitchChangeListener.onSwitchChanged(isSwitch);
            }
        });
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitchStatus(boolean isSwitch) {
        this.isSwitch = isSwitch;
        invalidate();
    }

    /**
     * Colour of the track while switched on.
     */
    public void setStyleColor(@ColorInt int color) {
        this.styleColor = color;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.onSwitchChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(ConversionTools.dip2px(WIDTH_DP), widthMeasureSpec),
                resolveSize(ConversionTools.dip2px(HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        float radius = height / 2f;
        paint.setColor(isEnabled() ? (isSwitch ? styleColor : OFF_COLOR) : Color.LTGRAY);
        canvas.drawRoundRect(track, radius, radius, paint);

        float thumbRadius = radius - ConversionTools.dip2px(2);
        float centerX = isSwitch ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, track.centerY(), thumbRadius, paint);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(boolean isChecked);
    }
}
