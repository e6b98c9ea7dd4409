/*
 * Holds cached input made of a plate image id and path, a plate number, an ECU type, a user id and
 * a creation timestamp, extending BaseTableEntity under a @Table name. Two photo lists, one of
 * NetworkPhoto and one of EolRewriteApplyPhotoEntity, are kept alongside them but are marked
 * transient and @Ignore. All accessors store and return values unchanged.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import android.support.annotation.Nullable;

import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.List;

@Table("eol_rewrite_apply_input_cache")
public class EolRewriteApplyInputCacheEntity extends BaseTableEntity {

    private long vanImageId;//车牌照片id
    private String vanImagePath;
    private String vanNumber;
    private String ecuType;
    private long userId;
    /**
     * Set to the current epoch milliseconds when the object is constructed, so each instance
     * carries its own creation time; setCreatedTime overwrites it.
     */
    private long createdTime = System.currentTimeMillis();

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getVanImageId() {
        return vanImageId;
    }

    public void setVanImageId(long vanImageId) {
        this.vanImageId = vanImageId;
    }

    public String getVanImagePath() {
        return vanImagePath;
    }

    public void setVanImagePath(String vanImagePath) {
        this.vanImagePath = vanImagePath;
    }

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }

    public String getEcuType() {
        return ecuType;
    }

    public void setEcuType(String ecuType) {
        this.ecuType = ecuType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Ignore
    private transient List<NetworkPhoto> photos;

    @Ignore
    private transient List<EolRewriteApplyPhotoEntity> localPhotos;

    @Nullable
    public List<NetworkPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<NetworkPhoto> photos) {
        this.photos = photos;
    }

    public List<EolRewriteApplyPhotoEntity> getLocalPhotos() {
        return localPhotos;
    }

    public void setLocalPhotos(List<EolRewriteApplyPhotoEntity> localPhotos) {
        this.localPhotos = localPhotos;
    }
}
