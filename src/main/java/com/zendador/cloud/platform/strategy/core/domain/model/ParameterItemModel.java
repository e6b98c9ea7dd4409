package com.zendador.cloud.platform.strategy.core.domain.model;

import android.text.TextUtils;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.parameter.ParameterInfoEntity;

/**
 * A data stream parameter as the test pages show it: the box's parameter plus the name to display
 * and whether the user picked it for the name list and for the report.
 */
public class ParameterItemModel extends ParameterInfoEntity {

    private String displayName;
    private boolean nameSelected;
    private boolean reportSelected;

    /**
     * Sets the display name: the name followed by the unit in brackets when there is one, e.g.
     * "Engine speed(rpm)".
     */
    public void buildDisplayName() {
        String text = name == null ? "" : name;
        if (!TextUtils.isEmpty(unitName)) {
            text += "(" + unitName + ")";
        }
        displayName = text;
    }

    /**
     * Built on first use when buildDisplayName was not called.
     */
    public String getDisplayName() {
        if (displayName == null) {
            buildDisplayName();
        }
        return displayName;
    }

    public boolean hasStatusLight() {
        return statusLight;
    }

    public boolean isNameSelected() {
        return nameSelected;
    }

    public void setNameSelected(boolean nameSelected) {
        this.nameSelected = nameSelected;
    }

    public boolean isReportSelected() {
        return reportSelected;
    }

    public void setReportSelected(boolean reportSelected) {
        this.reportSelected = reportSelected;
    }
}
