/*
 * Holds one grid cell's root view, image and delete button, found by id once when the holder is
 * created so that binding reuses them. The same holder serves both image cells and the add-button
 * cell.
 */
package com.privobex.core.app.widget.photoGrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.privobex.core.R;

public class PhotoGridViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private ImageView imageView;
    private ImageButton deleteButton;

    public PhotoGridViewHolder(View rootView){
        super(rootView);
        this.rootView = rootView;
        imageView = rootView.findViewById(R.id.image);
        deleteButton = rootView.findViewById(R.id.ibt_delete);
    }

    public View getRootView(){
        return rootView;
    }

    public ImageView getImageView(){
        return imageView;
    }

    public ImageButton getDeleteButton(){
        return deleteButton;
    }

}
