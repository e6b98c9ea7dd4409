/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * One highlighted view of a guide page.
 */
public class HighLight {

    public enum Shape {
        CIRCLE,
        RECTANGLE
    }

    private final View mView;
    private final Shape mShape;
    private final int mPadding;
    private final RelativeGuide mRelativeGuide;

    HighLight(View view, Shape shape, int padding, RelativeGuide relativeGuide) {
        mView = view;
        mShape = shape;
        mPadding = padding;
        mRelativeGuide = relativeGuide;
    }

    public Shape getShape() {
        return mShape;
    }

    public RelativeGuide getRelativeGuide() {
        return mRelativeGuide;
    }

    /**
     * The clear area in the coordinates of parent, grown by the padding: the view's bounds for a
     * rectangle, the square around the circle that covers the view for a circle.
     */
    public RectF getRectF(View parent) {
        int[] viewLocation = new int[2];
        int[] parentLocation = new int[2];
        mView.getLocationInWindow(viewLocation);
        parent.getLocationInWindow(parentLocation);
        float left = viewLocation[0] - parentLocation[0];
        float top = viewLocation[1] - parentLocation[1];
        RectF rect = new RectF(left, top, left + mView.getWidth(), top + mView.getHeight());
        if (mShape == Shape.CIRCLE) {
            float radius = Math.max(rect.width(), rect.height()) / 2;
            rect.set(rect.centerX() - radius, rect.centerY() - radius, rect.centerX() + radius, rect.centerY() + radius);
        }
        rect.inset(-mPadding, -mPadding);
        return rect;
    }
}
