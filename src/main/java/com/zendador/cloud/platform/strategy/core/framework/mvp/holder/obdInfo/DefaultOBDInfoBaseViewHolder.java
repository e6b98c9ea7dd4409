package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.binding.ViewHolder;
import com.zendador.cloud.platform.strategy.core.business.config.OBDInfoKey;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;

import java.util.ArrayList;
import java.util.List;

/**
 * A module page of the OBD info screen: the control panel (read, stop, filter, reset and the
 * single/loop choice) above a value form. The panel is looked up as panel_view and the form as
 * form_view; subclasses with other forms bind them in their own constructor.
 */
public class DefaultOBDInfoBaseViewHolder extends ViewHolder {

    protected DefaultOBDInfoPanelView panelView;
    protected DefaultOBDInfoFormView formView;

    /**
     * China 6 unless the page is told otherwise.
     */
    private EmissionRegulation stageOfEmissionRegulation = EmissionRegulation.STAGE_G6;

    public DefaultOBDInfoBaseViewHolder(View itemView) {
        super(itemView);
        panelView = (DefaultOBDInfoPanelView) itemView.findViewById(R.id.panel_view);
        formView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.form_view);
        if (formView != null) {
            formView.setDataForm();
        }
    }

    public DefaultOBDInfoPanelView getPanelView() {
        return panelView;
    }

    public EmissionRegulation getStageOfEmissionRegulation() {
        return stageOfEmissionRegulation;
    }

    /**
     * Null keeps China 6.
     */
    public void setStageOfEmissionRegulation(EmissionRegulation stage) {
        this.stageOfEmissionRegulation = stage == null ? EmissionRegulation.STAGE_G6 : stage;
    }

    /**
     * Shows the values read last; null or empty clears the form.
     */
    public void setData(List<ValueFormData> dataSet) {
        if (formView != null) {
            formView.setData(dataSet == null ? new ArrayList<>() : dataSet);
        }
    }

    public void setListener(DefaultOBDInfoPanelView.OnClickFunctionListener listener) {
        panelView.setListener(listener);
    }

    public void showReset(boolean show) {
        panelView.showReset(show);
    }

    public void showFilter(boolean show) {
        panelView.showFilter(show);
    }

    public void setReadMethod(OBDInfoKey.ReadMethod readMethod) {
        panelView.setReadMethod(readMethod == null ? OBDInfoKey.ReadMethod.SINGLE : readMethod);
    }

    /**
     * Loop reading shows only Stop and locks the read method; otherwise Read comes back.
     */
    public void setLoopState(boolean loop) {
        panelView.setLoopState(loop);
    }

    /**
     * Enables every panel button again, e.g. once a single read or a reset has finished.
     */
    public void resetEnabled() {
        panelView.resetEnabled();
    }
}
