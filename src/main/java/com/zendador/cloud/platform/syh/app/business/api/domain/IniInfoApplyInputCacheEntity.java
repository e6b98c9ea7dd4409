/*
 * Cached input made of a plate image id and path, a plate number, an area, a vehicle model, an
 * assembly plant, a user id, a creation time and flag pairs named supportWriteX and writeX. Not
 * every flag has a partner: supportWriteESN has no writeESN, and writeEngineModel has no
 * supportWriteEngineModel. Most flags are primitive booleans defaulting to false. The part-car
 * pair uses boxed Boolean fields with null-safe getters and two setter overloads each. Two photo
 * lists are transient and @Ignore. Nothing here requires a writeX flag to be true only when its
 * supportWriteX flag is.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Ignore;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

import java.util.List;

@Table("ini_info_apply_input_cache")
public class IniInfoApplyInputCacheEntity extends BaseTableEntity {

    private long vanImageId;//车牌照片id
    private String vanImagePath;
    private String vanNumber;
    private String area;
    private String vehicleModel;
    private String assemblyPlant;

    private boolean writeVIN;
    private boolean writeEngineModel;

    private boolean writeGPS;
    /**
     * The GPS lock pair is declared here, but its accessors sit at the end of the class.
     */
    private boolean supportWriteGPS;
    private boolean supportWriteGPSLock;
    private boolean writeGPSLock;


    private boolean writeRetarder;
    private boolean supportWriteRetarder;

    private boolean supportWriteAcceleratorPedal;
    private boolean writeAcceleratorPedal;

    private boolean supportWriteESN;


    private boolean supportWriteVIN;


    private boolean supportWriteABS;
    private boolean writeABS;

    private boolean supportWriteSpeedLimiter;
    private boolean writeSpeedLimiter;

    private boolean supportWriteASR;
    private boolean writeASR;

    private long userId;
    /**
     * Captured in epoch milliseconds at construction; setCreatedTime replaces it.
     */
    private long createdTime = System.currentTimeMillis();

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Flag getters use the get- prefix rather than is- and return the primitive field directly.
     */
    public boolean getSupportWriteASR() {
        return supportWriteASR;
    }

    public void setSupportWriteASR(boolean supportWriteASR) {
        this.supportWriteASR = supportWriteASR;
    }

    public boolean getSupportWriteSpeedLimiter() {
        return supportWriteSpeedLimiter;
    }

    public void setSupportWriteSpeedLimiter(boolean supportWriteSpeedLimiter) {
        this.supportWriteSpeedLimiter = supportWriteSpeedLimiter;
    }

    public boolean getSupportWriteAcceleratorPedal() {
        return supportWriteAcceleratorPedal;
    }

    public void setSupportWriteAcceleratorPedal(boolean supportWriteAcceleratorPedal) {
        this.supportWriteAcceleratorPedal = supportWriteAcceleratorPedal;
    }

    public boolean getSupportWriteVIN() {
        return supportWriteVIN;
    }

    public void setSupportWriteVIN(boolean supportWriteVIN) {
        this.supportWriteVIN = supportWriteVIN;
    }

    public boolean getSupportWriteESN() {
        return supportWriteESN;
    }

    public void setSupportWriteESN(boolean supportWriteESN) {
        this.supportWriteESN = supportWriteESN;
    }

    public boolean getSupportWriteRetarder() {
        return supportWriteRetarder;
    }

    public void setSupportWriteRetarder(boolean supportWriteRetarder) {
        this.supportWriteRetarder = supportWriteRetarder;
    }

    public boolean getSupportWriteGPS() {
        return supportWriteGPS;
    }

    public void setSupportWriteGPS(boolean supportWriteGPS) {
        this.supportWriteGPS = supportWriteGPS;
    }

    public boolean getSupportWriteABS() {
        return supportWriteABS;
    }

    public void setSupportWriteABS(boolean supportWriteABS) {
        this.supportWriteABS = supportWriteABS;
    }

    /**
     * Unboxes the Boolean field. A null field, which is its state until a setter runs, yields
     * false instead of throwing a NullPointerException. For example, a new instance returns false,
     * and after setSupportWritePartCar(true) it returns true.
     */
    public boolean getSupportWritePartCar() {
        if (supportWritePartCar == null) {
            return false;
        }
        return supportWritePartCar;
    }

    /**
     * Primitive overload: a boolean literal or variable resolves here and is autoboxed into the
     * field, so this path never stores null.
     */
    public void setSupportWritePartCar(boolean supportWritePartCar) {
        this.supportWritePartCar = supportWritePartCar;
    }

    public boolean getWriteASR() {
        return writeASR;
    }

    public void setWriteASR(boolean writeASR) {
        this.writeASR = writeASR;
    }

    public boolean getWriteSpeedLimiter() {
        return writeSpeedLimiter;
    }

    public void setWriteSpeedLimiter(boolean writeSpeedLimiter) {
        this.writeSpeedLimiter = writeSpeedLimiter;
    }

    public boolean getWriteAcceleratorPedal() {
        return writeAcceleratorPedal;
    }

    public void setWriteAcceleratorPedal(boolean writeAcceleratorPedal) {
        this.writeAcceleratorPedal = writeAcceleratorPedal;
    }

    /**
     * Same null-to-false rule as getSupportWritePartCar.
     */
    public boolean getWritePartCar() {
        if (writePartCar == null) {
            return false;
        }
        return writePartCar;
    }

    /**
     * Primitive overload, chosen for boolean arguments and never storing null.
     */
    public void setWritePartCar(boolean writePartCar) {
        this.writePartCar = writePartCar;
    }

    public boolean getWriteVIN() {
        return writeVIN;
    }

    public void setWriteVIN(boolean writeVIN) {
        this.writeVIN = writeVIN;
    }

    public boolean getWriteEngineModel() {
        return writeEngineModel;
    }

    public void setWriteEngineModel(boolean writeEngineModel) {
        this.writeEngineModel = writeEngineModel;
    }

    public boolean getWriteRetarder() {
        return writeRetarder;
    }

    public void setWriteRetarder(boolean writeRetarder) {
        this.writeRetarder = writeRetarder;
    }

    public boolean getWriteGPS() {
        return writeGPS;
    }

    public void setWriteGPS(boolean writeGPS) {
        this.writeGPS = writeGPS;
    }

    public boolean getWriteABS() {
        return writeABS;
    }

    public void setWriteABS(boolean writeABS) {
        this.writeABS = writeABS;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getAssemblyPlant() {
        return assemblyPlant;
    }

    public void setAssemblyPlant(String assemblyPlant) {
        this.assemblyPlant = assemblyPlant;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Boxed, unlike the other flags, so it can hold null to mean never set; it starts null.
     */
    private Boolean supportWritePartCar;

    private Boolean writePartCar;


    /**
     * Boxed overload, chosen for Boolean arguments and for a literal null. It is the only way to
     * put null back into the field, after which the getter reports false.
     */
    public void setSupportWritePartCar(Boolean supportWritePartCar) {
        this.supportWritePartCar = supportWritePartCar;
    }

    /**
     * Same overload rule as setSupportWritePartCar(Boolean).
     */
    public void setWritePartCar(Boolean writePartCar) {
        this.writePartCar = writePartCar;
    }


    /**
     * transient excludes it from Java serialization; it is uninitialized, so it stays null until
     * setPhotos.
     */
    @Ignore
    private transient List<NetworkPhoto> photos;


    /**
     * Same handling as photos, but holding IniInfoRewriteApplyPhotoEntity items instead of
     * NetworkPhoto.
     */
    @Ignore
    private transient List<IniInfoRewriteApplyPhotoEntity> localPhotos;

    public List<NetworkPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<NetworkPhoto> photos) {
        this.photos = photos;
    }

    public List<IniInfoRewriteApplyPhotoEntity> getLocalPhotos() {
        return localPhotos;
    }

    public void setLocalPhotos(List<IniInfoRewriteApplyPhotoEntity> localPhotos) {
        this.localPhotos = localPhotos;
    }


    public boolean getWriteGPSLock() {
        return writeGPSLock;
    }

    public void setWriteGPSLock(boolean writeGPSLock) {
        this.writeGPSLock = writeGPSLock;
    }

    public boolean getSupportWriteGPSLock() {
        return supportWriteGPSLock;
    }

    public void setSupportWriteGPSLock(boolean supportWriteGPSLock) {
        this.supportWriteGPSLock = supportWriteGPSLock;
    }
}
