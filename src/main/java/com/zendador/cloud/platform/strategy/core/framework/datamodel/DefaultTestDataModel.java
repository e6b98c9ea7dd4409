package com.zendador.cloud.platform.strategy.core.framework.datamodel;

import com.zendador.cloud.platform.strategy.core.business.binding.DefaultDataModel;

/**
 * Common state of the curve chart tests (parameter and dynamic test): the status text of the last
 * step, whether values are being recorded, the tab shown, and the template and chart selection the
 * recording was started with.
 */
public class DefaultTestDataModel extends DefaultDataModel {

    private String status;
    private Boolean recording;
    private Integer selectedTab;
    private TestTemplateDataModel testTemplateModel;
    private CurveChartDataModel curveChartModel;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Null counts as not recording.
     */
    public boolean isRecording() {
        return Boolean.TRUE.equals(recording);
    }

    public void setRecording(Boolean recording) {
        this.recording = recording;
    }

    public Integer getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }

    public void setTestTemplateModel(TestTemplateDataModel testTemplateModel) {
        this.testTemplateModel = testTemplateModel;
    }

    public void setCurveChartModel(CurveChartDataModel curveChartModel) {
        this.curveChartModel = curveChartModel;
    }
}
