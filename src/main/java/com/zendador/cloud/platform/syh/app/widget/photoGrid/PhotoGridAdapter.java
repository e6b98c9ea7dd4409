/*
 * Keeps an ordered list of entries shown as grid cells. IMAGE entries show a photo, and while
 * editing is on, an ADD_BUTTON entry sits at the tail as an add tile. add, delete and
 * setEditEnabled keep that trailing tile in place and honour maxLimit, which means no limit when
 * it is 0 or less. Clicks reach the caller through three listeners: the add tile's click, an item
 * click carrying the photo path, and a delete callback fired with the path before the entry is
 * removed. Each cell's height is a third of the screen width.
 */
package com.zendador.cloud.platform.syh.app.widget.photoGrid;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.zendador.cloud.platform.syh.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridViewHolder>  {
    private Context context;
    private List<PhotoModel> photoList;
    /**
     * Caps the number of IMAGE entries while editing; 0 or negative disables the cap.
     */
    private int maxLimit = 0;
    private boolean editEnabled = true;

    private View.OnClickListener onAddPhotoListener;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public interface OnItemClickListener {
        void onClick(String imageUrl);
    }
    public interface OnItemDeleteListener {
        void onDelete(String imageUrl);
    }

    public PhotoGridAdapter(){
        super();
        // The list starts with one add tile so an empty grid still offers adding.
        photoList = new ArrayList<>();
        photoList.add(PhotoModel.createAddButton());
    }

    public boolean isEditEnabled() {
        return editEnabled;
    }

    public void setEditEnabled(boolean editEnabled) {
        this.editEnabled = editEnabled;
        if(editEnabled){
            int length = photoList.size();
            // An empty list simply gains the tile; the limit is not checked here.
            if(length == 0){
                photoList.add(PhotoModel.createAddButton());
                return;
            }

            if(photoList.get(length - 1).getShowType() == PhotoModel.ShowType.ADD_BUTTON){
                return;
            }

            // The last entry is not a tile at this point, so length counts photos; with maxLimit 3
            // and three photos, no tile is added.
            if(maxLimit > 0 && length >= maxLimit){
                return;
            }

            photoList.add(PhotoModel.createAddButton());
        } else {
            int length = photoList.size();
            if(length == 0){
                return;
            }
            // Only a trailing tile is removed; a list ending in a photo is left as it is.
            PhotoModel model = photoList.get(length - 1);
            if(model.getShowType() != PhotoModel.ShowType.ADD_BUTTON){
                return;
            }
            photoList.remove(model);
        }
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setOnAddPhotoListener(View.OnClickListener onAddPhotoListener) {
        this.onAddPhotoListener = onAddPhotoListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @NonNull
    @Override
    public PhotoGridViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        context = viewGroup.getContext();
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_grid_view_holder, viewGroup, false);
        // The view type is the ShowType ordinal from getItemViewType, turned back into the
        // constant by ShowType.valueOf(int).
        if(PhotoModel.ShowType.valueOf(type) == PhotoModel.ShowType.ADD_BUTTON){
            return new PhotoGridViewHolder(itemView);
        } else {
            return new PhotoGridViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoGridViewHolder viewHolder, int position) {
        PhotoModel model = photoList.get(position);

        // Tagging the model lets the click handlers read the cell's current entry from the view
        // instead of a captured position, which goes stale after inserts and removals.
        viewHolder.getRootView().setTag(model);
        viewHolder.getDeleteButton().setTag(model);

        Context context = viewHolder.getRootView().getContext();

        // Cell height is a third of the screen width, matching the three columns; on a 1080 px
        // wide screen each cell is 360 px tall.
        int width = ScreenUtils.getScreenWidth();
        width = width / 3;

        GridLayoutManager.LayoutParams lp = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width);
        viewHolder.getRootView().setLayoutParams(lp);

        if(model.getShowType() == PhotoModel.ShowType.ADD_BUTTON){
            viewHolder.getDeleteButton().setVisibility(View.GONE);
            Glide.with(context)
                    .asDrawable()
                    .load(R.mipmap.ico_tianjia)
                    .into(viewHolder.getImageView());
            viewHolder.getRootView().setOnClickListener(onAddPhotoListener);
        } else {
            // Photos can be deleted only while editing is on.
            viewHolder.getDeleteButton().setVisibility(editEnabled ? View.VISIBLE : View.GONE);
            viewHolder.getDeleteButton().setOnClickListener(v -> {
                PhotoModel photoModel = (PhotoModel) v.getTag();
                // The index is looked up at click time, so it reflects earlier deletions; an entry
                // no longer in the list gives -1, which skips the callback and makes delete return
                // at once.
                int index = photoList.indexOf(photoModel);

                if(index >= 0 && onItemDeleteListener != null){
                    onItemDeleteListener.onDelete(photoModel.getPhotoUrl());
                }

                this.delete(index);
            });

            Glide.with(context)
                    .load(Uri.parse(model.getPhotoUrl()))
                    .into(viewHolder.getImageView());

            viewHolder.getRootView().setOnClickListener(v -> {
                PhotoModel photoModel = (PhotoModel) v.getTag();
                if(onItemClickListener != null ) {
                    onItemClickListener.onClick(photoModel.getPhotoUrl());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public int getItemViewType(int position) {
        // IMAGE maps to 0 and ADD_BUTTON to 1.
        return photoList.get(position).getShowType().ordinal();
    }

    public void add(String imagePath){
        // Null or empty paths are ignored.
        if(imagePath == null || imagePath.isEmpty()){
            return;
        }

        int position;

        if(editEnabled){
            // Inserts just before a trailing add button, or at the tail if there is none.
            position = photoList.size() - 1;
            if(photoList.get(position).getShowType() != PhotoModel.ShowType.ADD_BUTTON){
                position++;
            }

            photoList.add(position, new PhotoModel(PhotoModel.ShowType.IMAGE, imagePath));

        } else {
            // With editing off there is no tile, so the photo goes at the end.
            position = photoList.size();
            photoList.add(new PhotoModel(PhotoModel.ShowType.IMAGE, imagePath));

        }

        notifyItemInserted(position);

        // Once the limit is exceeded, drop the trailing add button
        if(editEnabled &&  maxLimit > 0){
            // Example: maxLimit 3 and [photo, photo, tile]; adding gives four entries, which is
            // more than 3, so the entry at index 3, the tile, is removed.
            if(photoList.size() > maxLimit){
                position = photoList.size() - 1;
                notifyItemRemoved(position);
                photoList.remove(position);
            }
        }
    }

    public void delete(int position){
        // Out-of-range positions, including -1, are ignored.
        if(position < 0 || position >= photoList.size()){
            return;
        }

        notifyItemRemoved(position);
        photoList.remove(position);

        // After a removal while editing with a limit, the tile comes back when the list is below
        // the limit and does not already end with one. Example: maxLimit 3 and [photo, photo,
        // photo]; deleting one leaves size 2, and a tile is appended at index 2.
        if(editEnabled && maxLimit > 0){
            position = photoList.size();
            if(position < maxLimit){
                if(position == 0){
                    photoList.add(PhotoModel.createAddButton());
                    notifyItemInserted(position);
                }else {
                    PhotoModel photoModel = photoList.get(position - 1);
                    if(photoModel.getShowType() != PhotoModel.ShowType.ADD_BUTTON){
                        photoList.add(PhotoModel.createAddButton());
                        notifyItemInserted(position);
                    }
                }
            }
        }
    }

    public String get(int position){
        // The add tile's entry has no real photo path.
        return photoList.get(position).getPhotoUrl();
    }

    public List<String> getAll(){
        List<String> list = new ArrayList<>();
        // Includes the add tile's entry as well; getAllImage below keeps only IMAGE entries.
        for(PhotoModel model : photoList){
            list.add(model.getPhotoUrl());
        }
        return list;
    }

    public List<String> getAllImage(){
        List<String> list = new ArrayList<>();
        for(PhotoModel model : photoList){
            if(model.getShowType() == PhotoModel.ShowType.IMAGE){
                list.add(model.getPhotoUrl());
            }
        }
        return list;
    }
}
