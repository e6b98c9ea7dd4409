/*
 * Describes one grid entry: its kind, a URL, and an optional FileUploadEntity for images. Both
 * constructors leave the entity null until it is set, and add-button entries carry an empty URL.
 */
package com.privobex.core.app.widget.photoGrid;

import com.privobex.core.app.bean.FileUploadEntity;

public class PhotoModel {
    private PhotoModel.ShowType showType = PhotoModel.ShowType.IMAGE;
    private String photoUrl = "";
    private FileUploadEntity fileUploadEntity;
    public PhotoModel(){

    }

    public PhotoModel(ShowType showType, String photoUrl) {
        this.showType = showType;
        this.photoUrl = photoUrl;
    }

    public FileUploadEntity getFileUploadEntity() {
        return fileUploadEntity;
    }

    public void setFileUploadEntity(FileUploadEntity fileUploadEntity) {
        this.fileUploadEntity = fileUploadEntity;
    }

    public PhotoModel.ShowType getShowType() {
        return showType;
    }

    public void setShowType(PhotoModel.ShowType showType) {
        this.showType = showType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public static PhotoModel createAddButton(){
        return new PhotoModel(PhotoModel.ShowType.ADD_BUTTON,"");
    }

    public enum ShowType{
        IMAGE,
        ADD_BUTTON;

        /**
         * Inverse of ordinal(), used to turn RecyclerView view types back into kinds. An index
         * outside 0 to 1 throws ArrayIndexOutOfBoundsException, and reordering the constants
         * changes the mapping.
         */
        public static ShowType valueOf(int index){
            return values()[index];
        }
    }
}
