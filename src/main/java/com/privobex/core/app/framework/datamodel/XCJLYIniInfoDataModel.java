/*
 * Plain holder for the results gathered by the info controller: a coding list, one EolFactoryInfo,
 * a list of FactoryOptionData and a flag for the user's local write permission. Nothing is set at
 * construction. The lists and EolFactoryInfo stay null and the flag stays false until their
 * setters run, so readers must allow for null.
 */
package com.privobex.core.app.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;
import com.privobex.core.app.bean.CodingBean;
import com.privobex.core.app.bean.EolFactoryInfo;
import com.privobex.core.app.bean.FactoryOptionData;

import java.util.List;

/**
 * 应用接口集合信息数据模型
 */

public class XCJLYIniInfoDataModel extends DefaultDataModel {


    /**
     * 用户写入权限
     */
    private boolean isHaveUserLocalWritePermission;


    private List<CodingBean> codingList;

    private EolFactoryInfo eolFactoryInfo;

    private List<FactoryOptionData> certainEolFactoryInfoValueList;

    public List<CodingBean> getCodingList() {
        return codingList;
    }

    public void setCodingList(List<CodingBean> codingList) {
        this.codingList = codingList;
    }

    /**
     * This setter and setUserLocalWritePermission write the same flag, so either one can be used.
     */
    public void setHaveUserLocalWritePermission(boolean haveUserLocalWritePermission) {
        isHaveUserLocalWritePermission = haveUserLocalWritePermission;
    }

    public boolean isHaveUserLocalWritePermission() {
        return isHaveUserLocalWritePermission;
    }

    public void setUserLocalWritePermission(boolean userLocalWritePermission) {
        isHaveUserLocalWritePermission = userLocalWritePermission;
    }

    public EolFactoryInfo getEolFactoryInfo() {
        return eolFactoryInfo;
    }

    public void setEolFactoryInfo(EolFactoryInfo eolFactoryInfo) {
        this.eolFactoryInfo = eolFactoryInfo;
    }

    public List<FactoryOptionData> getCertainEolFactoryInfoValueList() {
        return certainEolFactoryInfoValueList;
    }

    public void setCertainEolFactoryInfoValueList(List<FactoryOptionData> certainEolFactoryInfoValueList) {
        this.certainEolFactoryInfoValueList = certainEolFactoryInfoValueList;
    }


}
