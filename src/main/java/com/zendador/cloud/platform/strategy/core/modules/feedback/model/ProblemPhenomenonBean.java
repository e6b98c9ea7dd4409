package com.zendador.cloud.platform.strategy.core.modules.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One problem phenomenon the user can tick in a feedback report. A top level phenomenon may hold
 * more specific child phenomena; a child's text is kept in parentPhenomenon as well.
 */
public class ProblemPhenomenonBean implements Serializable {

    private String parentPhenomenon;
    private boolean checked;
    private List<ProblemPhenomenonBean> childPhenomenonList = new ArrayList<>();

    public ProblemPhenomenonBean(String parentPhenomenon) {
        this.parentPhenomenon = parentPhenomenon;
    }

    public String getParentPhenomenon() {
        return parentPhenomenon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ProblemPhenomenonBean> getChildPhenomenonList() {
        return childPhenomenonList;
    }
}
