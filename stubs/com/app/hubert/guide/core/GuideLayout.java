/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * One guide page on screen: a dimmed full-size layer with the highlighted areas left clear, and
 * each highlight's guide layout placed next to it.
 */
class GuideLayout extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xb2000000;

    private final GuidePage mPage;
    private final List<RectF> mRects = new ArrayList<>();
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mGuidesAdded;

    GuideLayout(Context context, GuidePage page) {
        super(context);
        mPage = page;
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mGuidesAdded) {
            // The highlighted views' places and this layer's size are known only after its first
            // layout; the guide layouts are added right after that pass.
            mGuidesAdded = true;
            post(this::addGuides);
        }
    }

    private void addGuides() {
        for (HighLight highLight : mPage.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            mRects.add(rect);
            RelativeGuide guide = highLight.getRelativeGuide();
            if (guide != null) {
                addView(guide.getGuideLayout(this, rect));
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND_COLOR);
        List<HighLight> highLights = mPage.getHighLights();
        for (int i = 0; i < mRects.size(); i++) {
            RectF rect = mRects.get(i);
            if (highLights.get(i).getShape() == HighLight.Shape.CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, mClearPaint);
            } else {
                canvas.drawRect(rect, mClearPaint);
            }
        }
        canvas.restoreToCount(layer);
        super.onDraw(canvas);
    }
}
