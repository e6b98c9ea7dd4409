package com.zendador.cloud.platform.strategy.core.kit.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.kit.R;
import com.zendador.cloud.platform.strategy.core.kit.tools.ConversionTools;

/**
 * Top bar of a screen: a navigation button on the left (a back arrow unless changed), a title,
 * and actions on the right added with addAction. Text and icons share the title colour.
 */
public class TitleBar extends LinearLayout {

    private static final int BAR_HEIGHT_DP = 48;
    private static final int ITEM_PADDING_DP = 12;

    private final TextView navigationView;
    private final FrameLayout titleContainer;
    private final TextView titleView;
    private final LinearLayout actionsLayout;

    private int titleColor;
    private int barPaddingTop;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ConversionTools.dip2px(BAR_HEIGHT_DP));
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.kit_title_bar_background));
        }
        titleColor = ContextCompat.getColor(context, R.color.kit_title_bar_text);
        int padding = ConversionTools.dip2px(ITEM_PADDING_DP);

        navigationView = new TextView(context);
        navigationView.setGravity(Gravity.CENTER_VERTICAL);
        navigationView.setPadding(padding, 0, padding, 0);
        navigationView.setTextSize(15);
        navigationView.setTextColor(titleColor);
        navigationView.setCompoundDrawablePadding(ConversionTools.dip2px(4));
        setNavigationDrawable(new BackArrowDrawable(titleColor));
        addView(navigationView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleContainer = new FrameLayout(context);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(18);
        titleView.setTextColor(titleColor);
        titleView.setGravity(Gravity.CENTER);
        titleContainer.addView(titleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(titleContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(HORIZONTAL);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(actionsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getText(resId));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Gravity of the title text inside the space between navigation and actions, e.g.
     * Gravity.CENTER or Gravity.CENTER_VERTICAL | Gravity.LEFT.
     */
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    /**
     * Colours the title, the navigation text and arrow, and the text actions added afterwards.
     */
    public void setTitleColor(@ColorInt int color) {
        titleColor = color;
        titleView.setTextColor(color);
        navigationView.setTextColor(color);
        Drawable[] drawables = navigationView.getCompoundDrawables();
        if (drawables[0] instanceof BackArrowDrawable) {
            setNavigationDrawable(new BackArrowDrawable(color));
        }
        for (int i = 0; i < actionsLayout.getChildCount(); i++) {
            View child = actionsLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Replaces the text title by view; null brings the text title back.
     */
    public void setCustomTitle(View view) {
        titleContainer.removeAllViews();
        if (view == null) {
            titleContainer.addView(titleView);
        } else {
            titleContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setNavigationVisible(boolean visible) {
        navigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setNavigationText(@StringRes int resId) {
        navigationView.setText(resId);
    }

    /**
     * Replaces the back arrow with a drawable resource; 0 removes the icon.
     */
    public void setNavigationIcon(@DrawableRes int resId) {
        setNavigationDrawable(resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId));
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        navigationView.setOnClickListener(listener);
    }

    /**
     * For a bar drawn under a transparent status bar: adds the status bar height above the bar's
     * content, or removes it again.
     */
    public void setImmersive(boolean immersive) {
        int statusBarHeight = immersive ? getStatusBarHeight() : 0;
        setPadding(getPaddingLeft(), getPaddingTop() - barPaddingTop + statusBarHeight, getPaddingRight(), getPaddingBottom());
        barPaddingTop = statusBarHeight;
        setMinimumHeight(ConversionTools.dip2px(BAR_HEIGHT_DP) + statusBarHeight);
    }

    /**
     * Adds the action at the right end, after the earlier ones, and returns its view: an
     * ImageView when the action has a drawable, otherwise a TextView with its text. Tapping the
     * view calls performAction.
     */
    public View addAction(Action action) {
        View view;
        int padding = ConversionTools.dip2px(ITEM_PADDING_DP);
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(15);
            textView.setTextColor(titleColor);
            textView.setText(action.getText());
            view = textView;
        }
        view.setPadding(padding, 0, padding, 0);
        view.setTag(action);
        view.setOnClickListener(action::performAction);
        actionsLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        actionsLayout.removeAllViews();
    }

    private void setNavigationDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        navigationView.setCompoundDrawables(drawable, null, null, null);
    }

    private int getStatusBarHeight() {
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }

    /**
     * Something the user can do from the title bar. A non-zero getDrawable() shows an icon,
     * otherwise getText() is shown.
     */
    public interface Action {
        /**
         * No text by default, as for an icon-only action.
         */
        default String getText() {
            return null;
        }

        @DrawableRes
        int getDrawable();

        void performAction(View view);
    }

    /**
     * An action shown as an icon.
     */
    public static abstract class ImageAction implements Action {
        private final int drawable;

        public ImageAction(@DrawableRes int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * An action shown as text.
     */
    public static abstract class TextAction implements Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }
    }

    /**
     * The default navigation icon: a left-pointing chevron drawn in the title colour.
     */
    private static class BackArrowDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size = ConversionTools.dip2px(24);

        BackArrowDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ConversionTools.dip2px(2));
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float width = getBounds().width();
            float height = getBounds().height();
            Path path = new Path();
            path.moveTo(getBounds().left + width * 0.62f, getBounds().top + height * 0.25f);
            path.lineTo(getBounds().left + width * 0.37f, getBounds().top + height * 0.5f);
            path.lineTo(getBounds().left + width * 0.62f, getBounds().top + height * 0.75f);
            canvas.drawPath(path, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
