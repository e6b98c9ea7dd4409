/*
 * Sets itself up as a three-column grid and installs a fresh PhotoGridAdapter whose limit comes
 * from the PhotoGrid styleable attribute. setAdapter is overridden to keep a typed reference only
 * when the adapter is a PhotoGridAdapter, so getPhotoGridAdapter returns null after any other
 * adapter is set.
 */
package com.zendador.cloud.platform.syh.app.widget.photoGrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.zendador.cloud.platform.syh.R;

public class PhotoGrid extends RecyclerView {
    private PhotoGridAdapter adapter = null;

    public PhotoGrid(Context context) {
        super(context);
        init(context, null);
    }

    public PhotoGrid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PhotoGrid(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        setLayoutManager(new GridLayoutManager(context, 3));

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoGrid);
        // Reads the first styleable attribute and defaults to 0 when it is absent or attrs is
        // null; the adapter treats 0 as no limit.
        int maxLimit = typedArray.getInt(0, 0);
        typedArray.recycle();

        PhotoGridAdapter adapterInit = new PhotoGridAdapter();
        adapterInit.setMaxLimit(maxLimit);

        setAdapter(adapterInit);
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        super.setAdapter(adapter);
        if(adapter instanceof PhotoGridAdapter){
            this.adapter = (PhotoGridAdapter)adapter;
        } else {
            this.adapter = null;
        }
    }

    @Nullable
    public PhotoGridAdapter getPhotoGridAdapter(){
        return adapter;
    }
}
