package com.zendador.cloud.platform.syh.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob. A tap toggles it, and a slide
 * decides by where the knob is let go. Every change, whether by touch or by
 * {@link #setState(boolean)}, is reported to the {@link SlideListener}.
 */
public class SlideSwitch extends View {

    /**
     * Receives the new state after each change.
     */
    public interface SlideListener {
        void open();

        void close();
    }

    private static final int OFF_COLOR = Color.parseColor("#D0D0D0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private int themeColor = Color.parseColor("#3F8BF2");
    private boolean isOpen;
    private SlideListener listener;

    /**
     * Knob position from 0 (off) to 1 (on) while the finger is down; -1 when not dragging.
     */
    private float dragPosition = -1;
    private float downX;
    private boolean moved;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state and reports it to the listener, even when it does not change.
     */
    public void setState(boolean open) {
        isOpen = open;
        dragPosition = -1;
        invalidate();
        notifyListener();
    }

    private void notifyListener() {
        if (listener == null) {
            return;
        }
        if (isOpen) {
            listener.open();
        } else {
            listener.close();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (height <= 0 || width <= 0) {
            return;
        }
        float position = dragPosition >= 0 ? dragPosition : (isOpen ? 1f : 0f);
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(position >= 0.5f ? themeColor : OFF_COLOR);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);

        float inset = height * 0.08f;
        float radius = height / 2 - inset;
        float start = track.left + inset + radius;
        float end = track.right - inset - radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(start + (end - start) * position, track.centerY(), radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float travel = Math.max(1f, getWidth() - getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                moved = false;
                dragPosition = isOpen ? 1f : 0f;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getResources().getDisplayMetrics().density * 4) {
                    moved = true;
                }
                dragPosition = Math.max(0f, Math.min(1f, (isOpen ? 1f : 0f) + dx / travel));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean open = moved ? dragPosition >= 0.5f : !isOpen;
                dragPosition = -1;
                if (open != isOpen) {
                    setState(open);
                } else {
                    invalidate();
                }
                if (!moved) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
