/*
 * Holds one forced-rewrite vehicle application as a mutable record, which the @Table annotation
 * binds to the ini_info_cache table on top of BaseTableEntity. The fields cover the application
 * and its audit result, the applicant and approver, the vehicle, the uploaded file, a set of
 * boolean flags for which platform-issued values to write, and a speed-limit value kept as text.
 * Every member is a plain getter or setter that stores or returns its field as given, except
 * getSpeedLimiterValue. That method turns the stored speed-limit text into an int and falls back
 * to 0.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import android.text.TextUtils;

import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * 强改车辆申请清单实体
 */
@Table("ini_info_cache")
public class IniInfoRewriteApplyItemEntity extends BaseTableEntity {

    /** 申请表ID */
    private int     id;

    /** 申请表状态 */
    private int     status;

    /** 创建人 */
    private String  creater;

    /** 申请表更新时间 */
    private String  utime;

    /** 申请表创建时间 */
    private String  ctime;

    /** 申请人用户名 */
    private String  applicantUserName;

    /** 申请人真实姓名 */
    private String  applicantRealName;

    /** 申请人工位号 */
    private String  applicantStation;

    /** 电话 */
    private String  applicantPhone;

    /** 审批人用户名 */
    private String  approverUserName;

    /** 审批日期 */
    private String  approvalDate;
    
    /** 厂家 */
    private String  assemblyPlant;

    /** 车型 */
    private String  vehicleModel;
    
    /** 地区代码 */
    private String  area;

    /** 车架号 */
    private String  vanNumber;

    /** 文件名 */
    private String  fileName;

    /** 系统文件名 */
    private String  sysFileName;

    /**
     * Size of the file named by fileName and sysFileName, held as an int. Nothing here checks its
     * sign or range, and the unit is left to whoever sets it.
     */
    private int     fileSize;

    /** 审核状态 */
    private int     audit;

    /** 申请记录审核不通过原因 */
    private String  refuseReason;
    
    /**
     * Held as an int, unlike the boolean downloadVisible below, so it can carry more than two
     * states. This class puts no limit on the values it accepts.
     */
    private int     listVisible;

    /**
     * As a boolean, its getter follows the JavaBean "is" prefix (isDownloadVisible) rather than
     * "get".
     */
    private boolean downloadVisible;

    /**
     * A count stored as given, with no lower bound and no overflow guard. Callers that add to it
     * must keep it in range themselves.
     */
    private int     rewriteTimes;

    /**
     * Like utime, ctime and approvalDate, the deadline is kept as a raw String. No date parsing or
     * format check happens when it is set, so comparing deadlines means parsing them elsewhere.
     */
    private String  deadline;

    /** 写入云平台下发的VIN码 */
    private boolean writeVIN;
    
    /** 写入云平台下发的发动机型号 */
    private boolean writeEngineModel;
    
    /** 写入云平台下发的ABS逻辑 */
    private boolean writeABS;
    
    /** 写入云平台下发的GPS逻辑 */
    private boolean writeGPS;
    
    /** 写入云平台下发的ASR逻辑 */
    private boolean writeASR;
    
    /** 写入云平台下发的缓速器逻辑 */
    private boolean writeRetarder;
    
    /** 写入云平台下发的油门踏板逻辑 */
    private boolean writeAcceleratorPedal;
    
    /** 写入云平台下发的限速值逻辑 */
    private boolean writeSpeedLimiter;
    
    /** 写入的限速值 */
    private String writeSpeedLimiterValue;
    
    /** 云平台的部件车型项目，是否选择 */
    private boolean writePartCar;
    
    /** 部件车项目名称 */
    private String partCarName;
    
    /** 部件车项目代码 */
    private String partCarValue;
    
    /** 是否已下载 */
    private int isDownload;
    
    /** 车辆锁车 */
    private boolean writeGPSLock;

    /**
     * The accessors from here on do no validation or copying. Setters keep the exact reference or
     * value passed in, including null Strings.
     */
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

    public String getApprovalDate() {
        return approvalDate;
    }

    public void setApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public String getAssemblyPlant() {
        return assemblyPlant;
    }

    public void setAssemblyPlant(String assemblyPlant) {
        this.assemblyPlant = assemblyPlant;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVanNumber() {
        return vanNumber;
    }

    public void setVanNumber(String vanNumber) {
        this.vanNumber = vanNumber;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSysFileName() {
        return sysFileName;
    }

    public void setSysFileName(String sysFileName) {
        this.sysFileName = sysFileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getAudit() {
        return audit;
    }

    public void setAudit(int audit) {
        this.audit = audit;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }

    public int getListVisible() {
        return listVisible;
    }

    public void setListVisible(int listVisible) {
        this.listVisible = listVisible;
    }

    /**
     * Boolean flags in this class are read through "is" getters, for example isWriteVIN and
     * isWriteGPSLock. The int flags listVisible and isDownload use "get" getters instead.
     */
    public boolean isDownloadVisible() {
        return downloadVisible;
    }

    public void setDownloadVisible(boolean downloadVisible) {
        this.downloadVisible = downloadVisible;
    }

    public int getRewriteTimes() {
        return rewriteTimes;
    }

    public void setRewriteTimes(int rewriteTimes) {
        this.rewriteTimes = rewriteTimes;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }
    
    public boolean isWriteVIN() {
        return writeVIN;
    }

    
    public void setWriteVIN(boolean writeVIN) {
        this.writeVIN = writeVIN;
    }

    
    public boolean isWriteEngineModel() {
        return writeEngineModel;
    }

    
    public void setWriteEngineModel(boolean writeEngineModel) {
        this.writeEngineModel = writeEngineModel;
    }

    
    public boolean isWriteABS() {
        return writeABS;
    }

    
    public void setWriteABS(boolean writeABS) {
        this.writeABS = writeABS;
    }

    
    public boolean isWriteGPS() {
        return writeGPS;
    }

    
    public void setWriteGPS(boolean writeGPS) {
        this.writeGPS = writeGPS;
    }

    
    public boolean isWriteASR() {
        return writeASR;
    }
    
    public void setWriteASR(boolean writeASR) {
        this.writeASR = writeASR;
    }
    
    public boolean isWriteRetarder() {
        return writeRetarder;
    }

    
    public void setWriteRetarder(boolean writeRetarder) {
        this.writeRetarder = writeRetarder;
    }

    
    public boolean isWriteAcceleratorPedal() {
        return writeAcceleratorPedal;
    }

    
    public void setWriteAcceleratorPedal(boolean writeAcceleratorPedal) {
        this.writeAcceleratorPedal = writeAcceleratorPedal;
    }

    
    public boolean isWriteSpeedLimiter() {
        return writeSpeedLimiter;
    }

    
    public void setWriteSpeedLimiter(boolean writeSpeedLimiter) {
        this.writeSpeedLimiter = writeSpeedLimiter;
    }

    
    /**
     * Returns the speed-limit value exactly as stored, as text. getSpeedLimiterValue below gives
     * the numeric form of the same field.
     */
    public String getWriteSpeedLimiterValue() {
        return writeSpeedLimiterValue;
    }
    
    
    /**
     * Parses writeSpeedLimiterValue in base 10 and returns 0 whenever that cannot be done. For
     * example, "80" gives 80. null or "" gives 0 without trying to parse, because
     * TextUtils.isEmpty is true for both. Text such as "80km", " 80" or "3000000000" (beyond int
     * range) throws inside parseInt and also gives 0. A stored "0" and an unusable value therefore
     * look the same to callers.
     */
    public int getSpeedLimiterValue(){
        if (!TextUtils.isEmpty(writeSpeedLimiterValue)) {
            try {
                // parseInt accepts a leading sign, so "-5" returns -5 and "+5" returns 5. No range
                // check is applied to the result.
                return Integer.parseInt(writeSpeedLimiterValue, 10);
            } catch (Exception e) {
                // Any exception is only printed and never rethrown, so callers never see a parse
                // failure, only the 0 below.
                e.printStackTrace();
                return 0;
            }            
            
        }
        
        return 0;
        
    }

    
    public void setWriteSpeedLimiterValue(String writeSpeedLimiterValue) {
        this.writeSpeedLimiterValue = writeSpeedLimiterValue;
    }

    
    public boolean isWritePartCar() {
        return writePartCar;
    }

    
    public void setWritePartCar(boolean writePartCar) {
        this.writePartCar = writePartCar;
    }

    
    public String getPartCarName() {
        return partCarName;
    }

    
    public void setPartCarName(String partCarName) {
        this.partCarName = partCarName;
    }

    
    public String getPartCarValue() {
        return partCarValue;
    }

    
    public void setPartCarValue(String partCarValue) {
        this.partCarValue = partCarValue;
    }

    
    /**
     * Despite its name, this flag is an int, not a boolean, so it is read with a "get" getter. The
     * class places no limit on its values.
     */
    public int getIsDownload() {
        return isDownload;
    }

    
    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

	/**
	 * Same plain pattern as the other write flags: the value set is the value returned.
	 */
	public boolean isWriteGPSLock() {
		return writeGPSLock;
	}

	public void setWriteGPSLock(boolean writeGPSLock) {
		this.writeGPSLock = writeGPSLock;
	}

}
