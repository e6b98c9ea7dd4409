package com.zendador.cloud.platform.strategy.core.domain;

import com.evvania.sqlite.db.annotation.Column;
import com.evvania.sqlite.db.annotation.Table;
import com.zendador.cloud.platform.sdk.core.database.entity.BaseTableEntity;

/**
 * An annual survey check report waiting for upload: who checked which VIN, whether it passed,
 * the CSV report file and the whole check as JSON. Stored only while it could not be uploaded.
 */
@Table("annual_survey_check_record_")
public class AnnualSurveyCheckRecordEntity extends BaseTableEntity {

    @Column("create_time_")
    private long createTime;

    @Column("csv_file_path_")
    private String csvFilePath;

    @Column("result_")
    private boolean result;

    @Column("suser_name_")
    private String suserName;

    @Column("vin_")
    private String vin;

    /**
     * When the report was created.
     */
    @Column("yeartime_")
    private long yeartime;

    @Column("detail_")
    private String detail;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCsvFilePath(String csvFilePath) {
        this.csvFilePath = csvFilePath;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setSuserName(String suserName) {
        this.suserName = suserName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYeartime(long yeartime) {
        this.yeartime = yeartime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
