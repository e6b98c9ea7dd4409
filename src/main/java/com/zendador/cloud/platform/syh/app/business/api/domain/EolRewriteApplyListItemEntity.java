/*
 * Plain data object for one list item. It holds identifiers, two int state codes, creation and
 * update times, ECU and vehicle descriptions, applicant and approver details, and plate image
 * data. It also holds supplier and production details, requested and approved rewrite counts with
 * validity dates, file and package data, free-text notes and a nested EolRewriteLicenseEntity. It
 * has no table annotation and no logic. Every member is a field with one getter and one setter
 * that store and return the value unchanged, so all validation and conversion happen in the code
 * that fills or reads it.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import java.util.List;

public class EolRewriteApplyListItemEntity {

    /**
     * An int, unlike the long ids in this package's cached entities; an unset id reads 0.
     */
    private int id;                         // 工单ID
    /**
     * status and approvalStatus are separate ints. No constants or range for either are defined
     * here, so any int is accepted and 0 is the unset value.
     */
    private int status;                   // 状态
    private String creater;             // 创建人
    /**
     * Both timestamps are Strings, stored exactly as given, with no parsing and no check that the
     * update time follows the creation time.
     */
    private String utime;               // 修改时间
    private String ctime;               // 创建时间
    private String ecuSeries;           // 类系
    private String ecuModel;            //控制器
    private String ecuName;             //名称
    private String vehicleSeries;       //车系
    private String vehicleModel;        //型号
    private String vehicleConfig;       //配置
    private String applicantUserName;   //申请人用户名
    private String applicantRealName;   //申请人姓名
    private String applicantStation;    //申请人站点名称
    /**
     * Plain String with no format or length check.
     */
    private String applicantPhone;      //申请人手机号
    private String approverUserName;    //审核人用户名
    private String orderNumber;         //工单号
    private String vanNumber;           //车牌号
    private String vanImageFileName;    //车牌照片文件名
    private String vanImageFilPath;     //车牌照片路径
    /**
     * The size is kept as a String rather than a number, so no arithmetic or unit conversion
     * happens here.
     */
    private String vanImageFileSize;    //车牌照片文件大小
    /**
     * No initializer, so getPhotos returns null until setPhotos is called. The getter hands back
     * the stored list itself, not a copy.
     */
    private List<String> photos;        //照片
    private int approvalStatus;         //审核状态
    /**
     * Both flags default to false on a new instance.
     */
    private boolean listable;           //可调证
    private boolean downloadable;       //可下载文件
    /**
     * Held as a String even though it is an id, unlike the int id above.
     */
    private String supplierId;          //供应商ID
    private String supplierName;        //供应商名称
    private String productionDate;      //生产日期
    /**
     * The requested and approved counts are independent ints; nothing here checks that the
     * approved value stays within the requested one.
     */
    private int applyRewriteTimes;      //申请改写次数
    /**
     * Validity and approval dates are Strings, so any comparison against the current date is left
     * to callers.
     */
    private String applyValidDate;      //申请有效期
    private int approvalRewriteTimes;   //审核批准改写次数
    private String approvalValidDate;   //审核批注有效期
    private String approvalDate;        //审核批注时期
    /**
     * Stored as given, with no length or character check.
     */
    private String vin;                 //vin码
    private String fileName;            //文件名称
    private String packageType;         //包类型
    private String hardwareSn;          //硬件SN
    /**
     * Both text fields have no default and read null when never set.
     */
    private String remark;              //备注
    private String refuseReason;        //拒绝理由
    /**
     * Nested object that is null until setLicense is called. getLicense returns the same instance,
     * so changes made through it affect this item.
     */
    private EolRewriteLicenseEntity license; //许可证


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getEcuSeries() {
        return ecuSeries;
    }

    public void setEcuSeries(String ecuSeries) {
        this.ecuSeries = ecuSeries;
    }

    public String getEcuModel() {
        return ecuModel;
    }

    public void setEcuModel(String ecuModel) {
        this.ecuModel = ecuModel;
    }

    public String getEcuName() {
        return ecuName;
    }

    public void setEcuName(String ecuName) {
        this.ecuName = ecuName;
    }

    public String getVehicleSeries() {
        return vehicleSeries;
    }

    public void setVehicleSeries(String vehicleSeries) {
        this.vehicleSeries = vehicleSeries;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleConfig() {
        return vehicleConfig;
    }

    public void setVehicleConfig(String vehicleConfig) {
        this.vehicleConfig = vehicleConfig;
    }

    public String getApplicantUserName() {
        return applicantUserName;
    }

    public void setApplicantUserName(String applicantUserName) {
        this.applicantUserName = applicantUserName;
    }

    public String getApplicantRealName() {
        return applicantRealName;
    }

    public void setApplicantRealName(String applicantRealName) {
        this.applicantRealName = applicantRealName;
    }

    public String getApplicantStation() {
        return applicantStation;
    }

    public void setApplicantStation(String applicantStation) {
        this.applicantStation = applicantStation;
    }

    public String getApplicantPhone() {
        return applicantPhone;
    }

    public void setApplicantPhone(String applicantPhone) {
        this.applicantPhone = applicantPhone;
    }

    public String getApproverUserName() {
        return approverUserName;
    }

    public void setApproverUserName(String approverUserName) {
        this.approverUserName = approverUserName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }

    public String getVanImageFileName() {
        return vanImageFileName;
    }

    public void setVanImageFileName(String vanImageFileName) {
        this.vanImageFileName = vanImageFileName;
    }

    public String getVanImageFilPath() {
        return vanImageFilPath;
    }

    public void setVanImageFilPath(String vanImageFilPath) {
        this.vanImageFilPath = vanImageFilPath;
    }

    public String getVanImageFileSize() {
        return vanImageFileSize;
    }

    public void setVanImageFileSize(String vanImageFileSize) {
        this.vanImageFileSize = vanImageFileSize;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    /**
     * Boolean getters here use the is- prefix, while the cache entities in this package use get-.
     */
    public boolean isListable() {
        return listable;
    }

    public void setListable(boolean listable) {
        this.listable = listable;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public int getApplyRewriteTimes() {
        return applyRewriteTimes;
    }

    public void setApplyRewriteTimes(int applyRewriteTimes) {
        this.applyRewriteTimes = applyRewriteTimes;
    }

    public String getApplyValidDate() {
        return applyValidDate;
    }

    public void setApplyValidDate(String applyValidDate) {
        this.applyValidDate = applyValidDate;
    }

    public int getApprovalRewriteTimes() {
        return approvalRewriteTimes;
    }

    public void setApprovalRewriteTimes(int approvalRewriteTimes) {
        this.approvalRewriteTimes = approvalRewriteTimes;
    }

    public String getApprovalValidDate() {
        return approvalValidDate;
    }

    public void setApprovalValidDate(String approvalValidDate) {
        this.approvalValidDate = approvalValidDate;
    }

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getHardwareSn() {
        return hardwareSn;
    }

    public void setHardwareSn(String hardwareSn) {
        this.hardwareSn = hardwareSn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public EolRewriteLicenseEntity getLicense() {
        return license;
    }

    public void setLicense(EolRewriteLicenseEntity license) {
        this.license = license;
    }
}
