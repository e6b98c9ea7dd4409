package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

import java.util.List;

/**
 * Holds the state of the CAN bus screen: the open channel and baud, the opened, paused and looped
 * flags, the selected tab and the loaded DBC file.
 */
public class CanBusDataModel extends DefaultDataModel {

    /**
     * Tab showing the raw CAN frames.
     */
    public static final Integer INDEX_CAN = 0;
    /**
     * Tab showing the frames decoded with the DBC file.
     */
    public static final Integer INDEX_DBC = 1;

    private Integer canIndex;
    private Integer baud;
    private Boolean opened;
    private Boolean hasOnceOpened;
    private Boolean paused;
    private Boolean looped;
    private Integer selectedTab = INDEX_CAN;
    private int sendTimes;

    private String selectedDbcFileName;
    private String dbcFileUrl;
    private String dbcFileName;
    /**
     * The lines of the selected DBC file.
     */
    private List<String> dbcInfos;

    public Integer getCanIndex() {
        return canIndex;
    }

    public void setCanIndex(Integer canIndex) {
        this.canIndex = canIndex;
    }

    public Integer getBaud() {
        return baud;
    }

    public void setBaud(Integer baud) {
        this.baud = baud;
    }

    /**
     * Null counts as closed.
     */
    public boolean isOpened() {
        return Boolean.TRUE.equals(opened);
    }

    public void setOpened(Boolean opened) {
        this.opened = opened;
    }

    /**
     * True once a channel has been opened on this screen, even if it was closed again.
     */
    public boolean hasOnceOpened() {
        return Boolean.TRUE.equals(hasOnceOpened);
    }

    public void setHasOnceOpened(Boolean hasOnceOpened) {
        this.hasOnceOpened = hasOnceOpened;
    }

    public boolean isPaused() {
        return Boolean.TRUE.equals(paused);
    }

    public void setPaused(Boolean paused) {
        this.paused = paused;
    }

    public boolean isLooped() {
        return Boolean.TRUE.equals(looped);
    }

    public void setLooped(Boolean looped) {
        this.looped = looped;
    }

    /**
     * INDEX_CAN until another tab is selected; a cleared model reads INDEX_CAN again.
     */
    public Integer getSelectedTab() {
        return selectedTab != null ? selectedTab : INDEX_CAN;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * How many rounds of CAN messages are still to be sent.
     */
    public int getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(int sendTimes) {
        this.sendTimes = sendTimes;
    }

    public String getSelectedDbcFileName() {
        return selectedDbcFileName;
    }

    public void setSelectedDbcFileName(String selectedDbcFileName) {
        this.selectedDbcFileName = selectedDbcFileName;
    }

    public String getDbcFileUrl() {
        return dbcFileUrl;
    }

    public void setDbcFileUrl(String dbcFileUrl) {
        this.dbcFileUrl = dbcFileUrl;
    }

    public String getDbcFileName() {
        return dbcFileName;
    }

    public void setDbcFileName(String dbcFileName) {
        this.dbcFileName = dbcFileName;
    }

    public List<String> getDbcInfos() {
        return dbcInfos;
    }

    public void setDbcInfos(List<String> dbcInfos) {
        this.dbcInfos = dbcInfos;
    }
}
