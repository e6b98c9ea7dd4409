/* Stand-in for the unserved library com.app.hubert.guide: only the members this app calls, written on the activity's decor view. */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide layout placed beside a highlight: below it, above it, or to its left or right.
 */
public class RelativeGuide {

    private final int mLayout;
    private final int mGravity;
    private final int mPadding;

    /**
     * @param layout  the guide's layout resource
     * @param gravity Gravity.BOTTOM, TOP, LEFT or RIGHT: the side of the highlight it goes to
     * @param padding gap between the highlight and the layout, in pixels
     */
    public RelativeGuide(int layout, int gravity, int padding) {
        mLayout = layout;
        mGravity = gravity;
        mPadding = padding;
    }

    /**
     * Inflates the layout with frame layout parameters that put it beside the highlight.
     */
    public View getGuideLayout(ViewGroup parent, RectF highlight) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayout, parent, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (mGravity) {
            case Gravity.TOP:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = Math.round(parent.getHeight() - highlight.top + mPadding);
                params.leftMargin = Math.round(highlight.left);
                break;
            case Gravity.LEFT:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.rightMargin = Math.round(parent.getWidth() - highlight.left + mPadding);
                params.topMargin = Math.round(highlight.top);
                break;
            case Gravity.RIGHT:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = Math.round(highlight.right + mPadding);
                params.topMargin = Math.round(highlight.top);
                break;
            default:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.topMargin = Math.round(highlight.bottom + mPadding);
                params.leftMargin = Math.round(highlight.left);
                break;
        }
        view.setLayoutParams(params);
        return view;
    }
}
