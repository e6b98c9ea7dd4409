package com.zendador.cloud.platform.strategy.core.bean;

import com.zendador.cloud.platform.sdk.carbox.protocol.config.DtcType;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.basic.BasicInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dtc.DtcInfoEntity;
import com.zendador.cloud.platform.sdk.carbox.protocol.domain.ini.IniInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the annual survey check read from one ECU: its summary, basic info, fault codes by type
 * and ready states, with the time the check of it began.
 */
public class AnnualSurveyEcuItemCheckResult {

    private long createTime;
    private EcuSummary ecu;
    private List<BasicInfoEntity> basicInfo = new ArrayList<>();
    private Map<DtcType, List<DtcInfoEntity>> dtcInfoMap = new HashMap<>();
    private List<IniInfoEntity> readyStateList = new ArrayList<>();

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public EcuSummary getEcu() {
        return ecu;
    }

    public void setEcu(EcuSummary ecu) {
        this.ecu = ecu;
    }

    public List<BasicInfoEntity> getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(List<BasicInfoEntity> basicInfo) {
        this.basicInfo = basicInfo;
    }

    public Map<DtcType, List<DtcInfoEntity>> getDtcInfoMap() {
        return dtcInfoMap;
    }

    public void setDtcInfoMap(Map<DtcType, List<DtcInfoEntity>> dtcInfoMap) {
        this.dtcInfoMap = dtcInfoMap;
    }

    public List<IniInfoEntity> getReadyStateList() {
        return readyStateList;
    }

    public void setReadyStateList(List<IniInfoEntity> readyStateList) {
        this.readyStateList = readyStateList;
    }
}
