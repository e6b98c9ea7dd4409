/*
 * Sets up a three-column image grid whose adapter is built during construction, with its photo cap
 * read from the maxLimit XML attribute. Every constructor runs init, and setAdapter keeps a typed
 * reference so callers can reach the grid's adapter without casting.
 */
package com.privobex.core.app.widget.photoGrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.privobex.core.R;

public class PhotoGrid extends RecyclerView{

    private PhotoGridAdapter adapter = null;

    public PhotoGrid(Context context) {
        super(context);
        init(context,null);
    }

    public PhotoGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public PhotoGrid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * The attribute defaults to 0 when absent, which the adapter treats as no cap. The TypedArray
     * is recycled right after the one read.
     */
    protected void init(Context context,AttributeSet attrs){
        GridLayoutManager layoutManager = new GridLayoutManager(context,3);
        setLayoutManager(layoutManager);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoGrid);
        int maxLimit = a.getInt(R.styleable.PhotoGrid_maxLimit,0);
        a.recycle();
        PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter();
        photoGridAdapter.setMaxLimit(maxLimit);
        setAdapter(photoGridAdapter);
    }

    /**
     * If an adapter of another type is set later, the reference is cleared, so getPhotoGridAdapter
     * then returns null.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof PhotoGridAdapter){
            this.adapter = (PhotoGridAdapter)adapter;
        }else{
            this.adapter = null;
        }
    }

    @Nullable
    public PhotoGridAdapter getPhotoGridAdapter(){
        return adapter;
    }
}
