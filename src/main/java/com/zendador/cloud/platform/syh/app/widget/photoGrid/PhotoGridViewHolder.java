/*
 * Holds a grid cell's root view, image view and delete button, looked up once by id from the
 * inflated layout, so each bind reuses them instead of searching the view tree again.
 */
package com.zendador.cloud.platform.syh.app.widget.photoGrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zendador.cloud.platform.syh.R;

public class PhotoGridViewHolder extends RecyclerView.ViewHolder{
    private View rootView;
    private ImageView imageView;
    private ImageButton deleteButton;

    public PhotoGridViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
        this.imageView = rootView.findViewById(R.id.image);
        this.deleteButton = rootView.findViewById(R.id.ibt_delete);
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageButton getDeleteButton(){
        return deleteButton;
    }
}
