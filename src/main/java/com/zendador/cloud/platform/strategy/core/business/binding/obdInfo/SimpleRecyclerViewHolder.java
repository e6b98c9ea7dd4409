/*
 * View holder that wraps one RecyclerView item view and finds child views by id, caching each view
 * it finds in a SparseArray so later binds skip the tree search. Instances come only from the
 * static create methods: one wraps an existing view, and the other inflates a layout against a
 * parent without attaching it. Each setter fetches a child through getView, casts it to the widget
 * type it needs, applies one change and returns the holder, so calls can be chained. The stored
 * Context is used to resolve color resources.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.obdInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class SimpleRecyclerViewHolder extends RecyclerView.ViewHolder{

    private Context mContext;
    private SparseArray<View> mViews;

    /**
     * Private, so holders are built through create.
     */
    private SimpleRecyclerViewHolder(Context mContext, View view) {
        super(view);
        this.mContext   = mContext;
        this.mViews     = new SparseArray<View>();
    }

    public static SimpleRecyclerViewHolder create(Context context, View view) {
        return new SimpleRecyclerViewHolder(context, view);
    }

    public static SimpleRecyclerViewHolder create(Context context, @LayoutRes int layoutResId, ViewGroup viewGroup){
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches item views itself.
        View view = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
        return create(context, view);
    }

    /** 按id查找子View，并缓存结果 */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A missing id puts null in the cache, so the next call for that id searches the tree
        // again.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a wrong widget type shows up as a ClassCastException where the
        // caller assigns the result.
        return (T)view;
    }

    public View getConvertView(){
        return itemView;
    }

    public SimpleRecyclerViewHolder setText(int viewId, String text){
        TextView view   = getView(viewId);
        view.setText(text);
        return this;
    }

    public SimpleRecyclerViewHolder setText(int viewId, int resId){
        TextView view   = getView(viewId);
        view.setText(resId);
        return this;
    }

    public SimpleRecyclerViewHolder setImageResource(int viewId, int resId){
        ImageView view   = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public SimpleRecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap){
        ImageView view   = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public SimpleRecyclerViewHolder setImageDrawable(int viewId, Drawable drawable){
        ImageView view   = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public SimpleRecyclerViewHolder setBackgroundColor(int viewId, int color){
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public SimpleRecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes){
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public SimpleRecyclerViewHolder setTextColor(int viewId, @ColorInt int textColor){
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public SimpleRecyclerViewHolder setTextColorRes(int viewId, int textColorRes){
        TextView view = getView(viewId);
        // Turns the resource id into a color int through mContext, unlike setTextColor, which
        // takes the color directly.
        view.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    public SimpleRecyclerViewHolder setAlpha(int viewId, float value) {
        View view = getView(viewId);
        view.setAlpha(value);
        return this;
    }

    public SimpleRecyclerViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false gives GONE, not INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SimpleRecyclerViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // current text into links, so it must run after the text is set.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public SimpleRecyclerViewHolder setTypeface(Typeface typeface, int... viewIds){
        for(int viewId : viewIds){
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // ORs the subpixel flag into the existing paint flags, keeping the others.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public SimpleRecyclerViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    public SimpleRecyclerViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set first so the new progress is not clamped to the old max; with an old max
        // of 100, setting progress 150 before a max of 200 would store 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public SimpleRecyclerViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    public SimpleRecyclerViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public SimpleRecyclerViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as setProgress, so the rating is applied against the new max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public SimpleRecyclerViewHolder setTag(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * View.setTag(int, Object) requires key to be a resource id and throws
     * IllegalArgumentException otherwise.
     */
    public SimpleRecyclerViewHolder setTag(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public SimpleRecyclerViewHolder setChecked(int viewId, boolean checked) {
        // Works for any view that implements Checkable, such as CheckBox or Switch.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public SimpleRecyclerViewHolder setOnClickListener(View.OnClickListener listener) {
        // Calling this on the item view replaces the relay listener that
        // SimpleRecyclerAdapter.onCreateViewHolder installed, so the adapter's item click listener
        // stops firing for this row; setOnLongClickListener on the item view does the same for
        // long clicks.
        itemView.setOnClickListener(listener);
        return this;
    }

    public SimpleRecyclerViewHolder setOnTouchListener(View.OnTouchListener listener) {
        itemView.setOnTouchListener(listener);
        return this;
    }

    public SimpleRecyclerViewHolder setOnLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
        return this;
    }

    public SimpleRecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Listeners on child views leave the item view's own click handling in place.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public SimpleRecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public SimpleRecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
