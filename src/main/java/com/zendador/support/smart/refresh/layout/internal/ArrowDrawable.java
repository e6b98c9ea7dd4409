/*
 * Draws a filled downward-pointing arrow that fills the drawable's bounds with the inherited
 * paint; the path is rebuilt only when the bounds size changes and otherwise reused.
 */
package com.zendador.support.smart.refresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.NonNull;

public class ArrowDrawable extends PaintDrawable {
    private int mWidth = 0;
    private int mHeight = 0;
    private Path mPath = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int right = bounds.width();
        int bottom = bounds.height();
        if (mWidth != right || mHeight != bottom) {
            // At 225 px wide the shaft is 30 px; headHeight is weight/sin45 (about 42.4) and
            // legLength weight*sin45 (about 21.2).
            int weight = right * 30 / 225;//箭头线的宽度根据最大宽度*30/225 获得

            mPath.reset();
            float headHeight = (float) (weight / Math.sin(Math.PI / 4));

            float legLength = (float) (weight * Math.sin(Math.PI / 4));
            // The outline runs from the tip at bottom centre to the left wing, up the shaft to the
            // top edge and back down the right side.
            mPath.moveTo(right / 2, bottom);
            mPath.lineTo(0, bottom / 2);
            mPath.lineTo(legLength, bottom / 2 - legLength);
            mPath.lineTo(right / 2 - weight / 2, bottom - headHeight - weight / 2);
            mPath.lineTo(right / 2 - weight / 2, 0);
            mPath.lineTo(right / 2 + weight / 2, 0);
            mPath.lineTo(right / 2 + weight / 2, bottom - headHeight - weight / 2);
            mPath.lineTo(right - legLength, bottom / 2 - legLength);
            mPath.lineTo(right, bottom / 2);
            mPath.close();

            mWidth = right;
            mHeight = bottom;
        }
        canvas.drawPath(mPath, mPaint);
    }
}
