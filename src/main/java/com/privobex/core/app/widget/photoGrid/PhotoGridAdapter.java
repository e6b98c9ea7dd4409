/*
 * Backs a photo grid with one list where images share space with an add-button entry; add, delete
 * and setEditEnabled place that entry only at the tail. getItemViewType passes each entry's kind
 * as its enum ordinal, onCreateViewHolder reads it back, and onBindViewHolder wires each cell to
 * the listeners set here. When no item listener is set, a tapped image opens in a system viewer.
 * Callers read back URLs, or build DriveLogImg and ImgLocalCache objects from the FileUploadEntity
 * stored with each image.
 */
package com.privobex.core.app.widget.photoGrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvania.base.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.privobex.core.R;
import com.privobex.core.app.bean.DriveLogImg;
import com.privobex.core.app.bean.FileUploadEntity;
import com.privobex.core.app.bean.ImgLocalCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridViewHolder> {

    /**
     * Taken from the first inflated cell and used for the screen width in onBindViewHolder, which
     * RecyclerView only calls after a holder has been created.
     */
    private Context mContext;
    /**
     * Caps the number of cells. At the cap the add button is dropped, and below it the button
     * comes back; zero or less means no cap.
     */
    private int maxLimit = 0;
    private boolean editEnabled = true;
    private List<PhotoModel> photoList = new ArrayList<>();
    private View.OnClickListener onAddPhotoListener;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;


    public PhotoGridAdapter() {
        super();
        // The grid starts with just the add button, so add has a last element to inspect right
        // after construction.
        photoList.add(PhotoModel.createAddButton());
    }

    public boolean isEditEnabled(){
        return editEnabled;
    }

    /**
     * Turning editing on appends an add button only if the tail lacks one and the list is under
     * the cap. For example, with maxLimit 3, two images become [img, img, add], while three images
     * get no button. Turning editing off removes only a trailing add button. Delete-button
     * visibility follows editEnabled when each cell is next bound.
     */
    public void setEditEnabled(boolean flag){
        this.editEnabled = flag;
        if(flag) {
            //make sure the tail is an ADD_BUTTON
            int count = photoList.size();
            if (count == 0) {
                photoList.add(PhotoModel.createAddButton());
                notifyItemInserted(count);
            } else if (photoList.get(count - 1).getShowType() != PhotoModel.ShowType.ADD_BUTTON
                    && (maxLimit <= 0 || count < maxLimit)) {
                photoList.add(PhotoModel.createAddButton());
                notifyItemInserted(count);
            }
        }else{
            //remove the tail ADD_BUTTON
            int count = photoList.size();
            if (count == 0) {
                return;
            }
            PhotoModel lastPhoto = photoList.get(count - 1);
            if (lastPhoto.getShowType() != PhotoModel.ShowType.ADD_BUTTON) {
                return;
            }
            photoList.remove(lastPhoto);
            notifyItemRemoved(count - 1);
        }
    }

    /**
     * Only stores the value. The current list is not trimmed or extended until the next add,
     * delete or setEditEnabled call.
     */
    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public void setOnAddPhotoListener(View.OnClickListener listener) {
        this.onAddPhotoListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    @NonNull
    @Override
    public PhotoGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_grid_view_holder,parent,false);
        mContext = rootView.getContext();
        // Both kinds use the same layout and holder; the kind matters only in onBindViewHolder.
        if(PhotoModel.ShowType.valueOf(viewType) == PhotoModel.ShowType.ADD_BUTTON){

            return new PhotoGridViewHolder(rootView);
        }else{

            return new PhotoGridViewHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoGridViewHolder holder, int position) {
        PhotoModel model = photoList.get(position);
        // Click handlers read the model from these tags rather than a captured position, since
        // positions shift as items are added and removed.
        holder.getRootView().setTag(model);
        holder.getDeleteButton().setTag(model);
        Context context = holder.getRootView().getContext();
        // Each cell is a third of the screen width tall, matching PhotoGrid's three columns. On a
        // 1080-pixel-wide screen that is 360 pixels.
        int itemSize = ScreenUtils.getScreenWidth(mContext) / 3;
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.MATCH_PARENT,itemSize);
        holder.getRootView().setLayoutParams(layoutParams);
        if(model.getShowType() == PhotoModel.ShowType.ADD_BUTTON){
            holder.getDeleteButton().setVisibility(View.GONE);
            Glide.with(context)
                    .asDrawable()
                    .load(R.mipmap.image_picture)
                    .into(holder.getImageView());
            holder.getRootView().setOnClickListener(onAddPhotoListener);
        }else{

            holder.getDeleteButton().setVisibility(editEnabled ? View.VISIBLE : View.GONE);
            holder.getDeleteButton().setOnClickListener((view)->{
                PhotoModel pm = (PhotoModel) view.getTag();
                // The index is looked up at click time. The listener fires only for an entry still
                // in the list, and delete ignores -1.
                int indexToDelete = photoList.indexOf(pm);
                if(indexToDelete >= 0 && onItemDeleteListener != null){
                    onItemDeleteListener.onDelete(pm.getPhotoUrl());
                }
                delete(indexToDelete);
            });
            Glide.with(context)
                    .load(Uri.parse(model.getPhotoUrl()))
                    .into(holder.getImageView());
            holder.getRootView().setOnClickListener((view)->{
                PhotoModel pm = (PhotoModel) view.getTag();
                if(onItemClickListener != null){
                    onItemClickListener.onClick(pm.getPhotoUrl());
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //pick the uri type according to the target sdk version
                    String uri = pm.getPhotoUrl().replaceAll("file://","");
                    Uri data;
                    if(pm.getPhotoUrl().startsWith("http://") || pm.getPhotoUrl().startsWith("https://")){
                        data = Uri.parse(pm.getPhotoUrl());
                    }else if(context.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M){
                        // Targets above API 23 get a content URI; getUriForFile throws if no
                        // provider with this authority is declared.
                        data = FileProvider.getUriForFile(context,context.getPackageName() + ".fileProvider",new File(uri));
                    }else{
                        data = Uri.fromFile(new File(uri));
                    }
                    // The grant lets the viewing app read a FileProvider content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, "image/*");
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        PhotoModel model = photoList.get(position);
        // Returns 0 for IMAGE and 1 for ADD_BUTTON, which onCreateViewHolder maps back through
        // ShowType.valueOf(int).
        return model.getShowType().ordinal();
    }

    /**
     * add a new photo url to the tail.
     * url can be a http url or a local file uri.
     */
    public void add(String newPhotoUrl, FileUploadEntity entity){
        // Null or empty URLs leave the grid unchanged.
        if(newPhotoUrl == null || newPhotoUrl.isEmpty()){
            return;
        }
        //insert it into the last but one if editEnabled
        if(editEnabled) {
            // With editing on, the photo goes just before a trailing add button, or at the tail
            // if there is none. This relies on the list not being empty.
            int lastIndex = photoList.size() - 1;
            if (photoList.get(lastIndex).getShowType() != PhotoModel.ShowType.ADD_BUTTON) {
                lastIndex++;
            }
            photoList.add(lastIndex, new PhotoModel(PhotoModel.ShowType.IMAGE, newPhotoUrl));
            PhotoModel model=photoList.get(lastIndex);
            model.setFileUploadEntity(entity);
            notifyItemInserted(lastIndex);
        }else{
            int lastIndex = photoList.size();
            photoList.add(new PhotoModel(PhotoModel.ShowType.IMAGE, newPhotoUrl));
            PhotoModel model=photoList.get(lastIndex);
            model.setFileUploadEntity(entity);
            notifyItemInserted(lastIndex);
        }
        // Over the cap, the last entry goes. With maxLimit 3, adding c to [a, b, add] gives four
        // entries, so the button is removed and [a, b, c] remains. If the grid was already [a, b,
        // c], the new photo is appended and then removed again.
        if(editEnabled && maxLimit > 0){
            int showCount = photoList.size();
            if(showCount > maxLimit){
                notifyItemRemoved(showCount - 1);
                photoList.remove(showCount-1);
            }
        }
    }

    /**
     * delete photo item by position.
     */
    public void delete(int position){
        if(position < 0 || position >= photoList.size()){
            return;
        }
        notifyItemRemoved(position);
        photoList.remove(position);
        // Under the cap with editing on, an add button is appended if the tail lacks one. With
        // maxLimit 3, deleting b from [a, b, c] gives [a, c, add].
        if(editEnabled && maxLimit > 0){
            int showCount = photoList.size();
            if(showCount < maxLimit) {
                if(showCount == 0) {
                    photoList.add(PhotoModel.createAddButton());
                    notifyItemInserted(showCount);
                }else if(photoList.get(showCount - 1).getShowType() != PhotoModel.ShowType.ADD_BUTTON){
                    photoList.add(PhotoModel.createAddButton());
                    notifyItemInserted(showCount);
                }
            }
        }
    }

    /**
     * Indexes count the add-button entry too, so an index can land on it.
     */
    public String get(int photoIndex){
        return photoList.get(photoIndex).getPhotoUrl();
    }

    /**
     * Includes the add-button entry's URL when one is present.
     */
    public List<String> getAll(){
        List<String> result = new ArrayList<>();
        for (PhotoModel model: photoList){
            result.add(model.getPhotoUrl());
        }
        return result;
    }

    /**
     * Keeps only IMAGE entries that have a FileUploadEntity, in grid order. Each one gets the same
     * fileType plus the entity's name and URL.
     */
    public List<DriveLogImg> getDriveLogImg(int fileType) {
        List<DriveLogImg> driveLogImgList = new ArrayList<>();
        int photoCount = photoList.size();
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {
                PhotoModel model = photoList.get(i);
                if (model != null && model.getShowType() == PhotoModel.ShowType.IMAGE) {
                    FileUploadEntity entity = model.getFileUploadEntity();
                    if (entity != null) {
                        DriveLogImg logImg=setDriveLogImgs(fileType,entity.getName(),entity.getUrl());
                        driveLogImgList.add(logImg);
                    }
                }
            }
        }
        return driveLogImgList;
    }

    /**
     * 获取图片本地路径
     */
    public List<ImgLocalCache> getImgLocalCache() {
        // Uses the same filter as getDriveLogImg, copying the type and image path from each
        // entity.
        List<ImgLocalCache> imgLocalCacheList = new ArrayList<>();
        int photoCount = photoList.size();
        if (photoCount > 0) {
            for (int i = 0; i < photoCount; i++) {
                PhotoModel model = photoList.get(i);
                if (model != null && model.getShowType() == PhotoModel.ShowType.IMAGE) {
                    FileUploadEntity entity = model.getFileUploadEntity();
                    if (entity != null) {
                        ImgLocalCache imgLocalCache=new ImgLocalCache();
                        imgLocalCache.setType(entity.getType());
                        imgLocalCache.setImagePath(entity.getImagePath());
                        imgLocalCacheList.add(imgLocalCache);
                    }
                }
            }
        }
        return imgLocalCacheList;
    }
    /**
     * Builds and returns a new DriveLogImg from the three values; adapter state is not touched.
     */
    public  DriveLogImg setDriveLogImgs(int fileType,String fileName,String fileUrl){
        return new DriveLogImg(fileType,fileName,fileUrl);
    }

    public interface OnItemClickListener{
        public void onClick(String uri);
    }

    /**
     * Called with the photo URL just before the entry is removed.
     */
    public interface OnItemDeleteListener{
        public void onDelete(String uri);
    }
}
