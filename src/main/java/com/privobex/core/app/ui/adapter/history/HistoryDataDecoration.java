/*
 * Draws the theme's list-divider drawable as borders around every visible child of a grid-laid
 * RecyclerView, so the cells look like a table. The constructor reads android.R.attr.listDivider
 * from the context's theme. getItemOffsets reserves room for the lines: always top and right, left
 * only in single-column grids, and bottom only on the last row. onDraw then paints vertical lines
 * beside each child and horizontal lines above and below it.
 */
package com.privobex.core.app.ui.adapter.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

public class HistoryDataDecoration extends RecyclerView.ItemDecoration {

    /**
     * The single theme attribute resolved in the constructor. Index 0 of the TypedArray matches
     * it.
     */
    private int[] attrs = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    public HistoryDataDecoration(Context context) {
        TypedArray typedArray=context.obtainStyledAttributes(attrs);
        mDivider=typedArray.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable stays valid afterwards.
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The vertical lines are drawn first, so the horizontal lines paint over them where they
        // cross.
        drawVertical(c,parent);
        drawHorizontal(c,parent);
    }

    /**
     * 画出水平的divider
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            // The horizontal line reaches one divider width past each side of the child, so it
            // covers the corner where the vertical lines meet and the borders join up.
            int left = child.getLeft() - lp.leftMargin - mDivider.getIntrinsicWidth();
            int right = child.getRight() + lp.rightMargin + mDivider.getIntrinsicWidth();
            // This line sits just under the child, in the bottom offset that only the last row
            // reserves. Rows above rely on the next row's top line.
            int top = child.getBottom() + lp.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child
                    .getLayoutParams();

            int left = child.getLeft() - lp.leftMargin - mDivider.getIntrinsicWidth();
            int right = child.getRight() + lp.rightMargin + mDivider.getIntrinsicWidth();
            // This line fills the top offset that every item reserves.
            int top = child.getTop() - lp.topMargin - mDivider.getIntrinsicHeight();
            int bottom = child.getTop() - lp.topMargin;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 画出垂直的divider
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This line is just right of the child and runs the child's full height including
            // margins.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This line sits in the strip immediately left of the child's left edge, one divider
            // width wide.
            final int left = child.getLeft() - params.rightMargin - mDivider.getIntrinsicWidth() ;
            final int right = child.getLeft() - params.rightMargin;
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }


    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        int dicrHeight = mDivider.getIntrinsicHeight();
        int dicrWidth = mDivider.getIntrinsicWidth();
        Log.d("ItemDecoration", itemPosition + "");
        // The cast needs a GridLayoutManager. Both inner lists in HistoryBetweenAdapter set one.
        int nums = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int items = parent.getAdapter().getItemCount();


        // The number of rows is rounded up. For example, 9 items in 2 columns give 4 full rows and
        // a remainder of 1, so 5 rows.
        int rows = items % nums == 0 ? items / nums : items / nums + 1;
        int left;
        // Only a one-column list reserves a left edge. In wider grids each cell reserves only its
        // right side.
        if (nums == 1) {
            left = dicrWidth;
        } else {
            left = 0;
        }
        int top = dicrHeight;
        int right = dicrWidth;
        int buttom;
        // With 9 items in 3 columns there are 3 rows, so positions 0 to 5 get no bottom offset and
        // 6 to 8 get one.
        if (itemPosition < (rows - 1) * nums) {//只有最后一行加上底部分割线
            buttom = 0;
        } else {
            buttom = dicrHeight;
        }

        outRect.set(left, top, right, buttom);

    }
}
