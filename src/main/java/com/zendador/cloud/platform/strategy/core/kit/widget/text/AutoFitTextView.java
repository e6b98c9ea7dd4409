package com.zendador.cloud.platform.strategy.core.kit.widget.text;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView that shrinks its text, down to a third of its normal size, until each line of it fits
 * the width. Text that fits keeps the normal size.
 */
public class AutoFitTextView extends AppCompatTextView {

    private final Paint measurePaint = new Paint();
    private float normalTextSize;

    public AutoFitTextView(Context context) {
        this(context, null);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        normalTextSize = getTextSize();
        refitText(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(w);
        }
    }

    private void refitText(int viewWidth) {
        if (viewWidth <= 0 || normalTextSize <= 0) {
            return;
        }
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        float size = normalTextSize;
        float minSize = normalTextSize / 3f;
        measurePaint.set(getPaint());
        while (size > minSize) {
            measurePaint.setTextSize(size);
            if (widestLine(text) <= available) {
                break;
            }
            size -= 1;
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
    }

    private float widestLine(String text) {
        float widest = 0;
        for (String line : text.split("\n")) {
            widest = Math.max(widest, measurePaint.measureText(line));
        }
        return widest;
    }
}
