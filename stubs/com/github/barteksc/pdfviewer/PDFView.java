/* Stand-in for the unserved library com.github.barteksc.pdfviewer: only the members this app calls, handing the parsing and rendering on to the served pdfbox-android (pure Java, drawing on android.graphics). */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.Constants;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF file's pages one under another, each fitted to the view's width. The pages scroll
 * and fling vertically, and a pinch zooms between 1 and Constants.Pinch.MAXIMUM_ZOOM. Pages are
 * rendered when they come into view and kept in a memory-bounded cache.
 */
public class PDFView extends View {

    private static final String TAG = "PDFView";

    private PDDocument mDocument;
    private PDFRenderer mRenderer;
    /** Height divided by width, per page. */
    private float[] mPageRatios = new float[0];
    /** Width in PDF points, as rendered (rotation applied), per page. */
    private float[] mPageWidths = new float[0];
    private OnRenderListener mOnRenderListener;
    private boolean mRenderNotified;

    private float mZoom = 1f;
    private final OverScroller mScroller;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mPageRect = new RectF();
    private final LruCache<Integer, Bitmap> mPageCache =
            new LruCache<Integer, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        // pdfbox-android reads its fonts, glyph lists and cmaps from its assets.
        PDFBoxResourceLoader.init(context);
        mScroller = new OverScroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollClamped(getScrollX() + distanceX, getScrollY() + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(Constants.Pinch.MAXIMUM_ZOOM, mZoom * detector.getScaleFactor()));
                // Keeps the document point under the fingers in place.
                float contentX = (getScrollX() + detector.getFocusX()) / mZoom;
                float contentY = (getScrollY() + detector.getFocusY()) / mZoom;
                mZoom = zoom;
                scrollClamped(contentX * zoom - detector.getFocusX(), contentY * zoom - detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    /**
     * Starts configuring the display of a PDF file; nothing happens until Configurator.load().
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Collects the listeners for one document and then loads it.
     */
    public class Configurator {
        private final File mFile;
        private OnRenderListener mOnRenderListener;
        private OnErrorListener mOnErrorListener;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            mOnRenderListener = onRenderListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            mOnErrorListener = onErrorListener;
            return this;
        }

        /**
         * Replaces the shown document with this one, from the top at zoom 1. A file that cannot be
         * opened as a PDF leaves the view empty, is logged and is told to the error listener.
         */
        public void load() {
            PDFView.this.load(mFile, mOnRenderListener, mOnErrorListener);
        }
    }

    private void load(File file, OnRenderListener onRenderListener, OnErrorListener onErrorListener) {
        recycle();
        mOnRenderListener = onRenderListener;
        mRenderNotified = false;
        mZoom = 1f;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        try {
            mDocument = PDDocument.load(file);
            mRenderer = new PDFRenderer(mDocument);
            float[] ratios = new float[mDocument.getNumberOfPages()];
            float[] widths = new float[ratios.length];
            for (int i = 0; i < ratios.length; i++) {
                PDPage page = mDocument.getPage(i);
                PDRectangle box = page.getCropBox();
                boolean turned = page.getRotation() % 180 != 0;
                widths[i] = turned ? box.getHeight() : box.getWidth();
                float height = turned ? box.getWidth() : box.getHeight();
                ratios[i] = widths[i] > 0 ? height / widths[i] : 1f;
            }
            mPageRatios = ratios;
            mPageWidths = widths;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot load " + file, e);
            recycle();
            if (onErrorListener != null) {
                onErrorListener.onError(e);
            }
        }
        invalidate();
    }

    /**
     * Closes the document and drops the rendered pages.
     */
    private void recycle() {
        mPageCache.evictAll();
        mPageRatios = new float[0];
        mPageWidths = new float[0];
        mRenderer = null;
        if (mDocument != null) {
            try {
                mDocument.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
            mDocument = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pages are rendered at the view's width, so a new width needs new bitmaps.
        mPageCache.evictAll();
        scrollClamped(getScrollX(), getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        if (!mScaleDetector.isInProgress()) {
            handled |= mGestureDetector.onTouchEvent(event);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollClamped(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer == null || getWidth() == 0) {
            return;
        }
        float width = getWidth() * mZoom;
        float visibleTop = getScrollY();
        float visibleBottom = visibleTop + getHeight();
        float top = 0;
        for (int i = 0; i < mPageRatios.length && top <= visibleBottom; i++) {
            float bottom = top + width * mPageRatios[i];
            if (bottom >= visibleTop) {
                mPageRect.set(0, top, width, bottom);
                Bitmap bitmap = pageBitmap(i);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, mPageRect, mPaint);
                }
            }
            top = bottom;
        }
        if (!mRenderNotified && mOnRenderListener != null) {
            mRenderNotified = true;
            final OnRenderListener listener = mOnRenderListener;
            final int pages = mPageRatios.length;
            final float pageWidth = getWidth();
            final float pageHeight = pages > 0 ? pageWidth * mPageRatios[0] : 0;
            post(() -> listener.onInitiallyRendered(pages, pageWidth, pageHeight));
        }
    }

    /**
     * The page rendered on white at the view's width, or null (logged) where it cannot be rendered.
     */
    private Bitmap pageBitmap(int index) {
        Bitmap bitmap = mPageCache.get(index);
        if (bitmap == null && mPageWidths[index] > 0) {
            try {
                bitmap = mRenderer.renderImage(index, getWidth() / mPageWidths[index]);
                mPageCache.put(index, bitmap);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot render page " + index, e);
            }
        }
        return bitmap;
    }

    private float contentHeight() {
        float height = 0;
        for (float ratio : mPageRatios) {
            height += getWidth() * ratio;
        }
        return height * mZoom;
    }

    private int maxScrollX() {
        return Math.max(0, Math.round(getWidth() * mZoom - getWidth()));
    }

    private int maxScrollY() {
        return Math.max(0, Math.round(contentHeight() - getHeight()));
    }

    private void scrollClamped(float x, float y) {
        scrollTo(Math.round(Math.max(0, Math.min(maxScrollX(), x))), Math.round(Math.max(0, Math.min(maxScrollY(), y))));
    }
}
