/*
 * One grid entry: a show type that tells the adapter whether to draw a photo or the add tile, plus
 * the photo path used for loading and for callbacks.
 */
package com.zendador.cloud.platform.syh.app.widget.photoGrid;

public class PhotoModel {
    public enum ShowType {
        IMAGE,
        ADD_BUTTON;

        public static ShowType valueOf(int value) {
            // Uses the constant's ordinal as an array index, so any value outside 0 to 1 throws
            // ArrayIndexOutOfBoundsException.
            return ShowType.values()[value];
        }
    }

    private ShowType showType = ShowType.IMAGE;
    private String photoUrl = "";

    public PhotoModel() {
    }

    public PhotoModel(ShowType showType, String photoUrl) {
        this.showType = showType;
        this.photoUrl = photoUrl;
    }

    public ShowType getShowType() {
        return showType;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public static PhotoModel createAddButton(){
        return new PhotoModel(ShowType.ADD_BUTTON, "");
    }
}
