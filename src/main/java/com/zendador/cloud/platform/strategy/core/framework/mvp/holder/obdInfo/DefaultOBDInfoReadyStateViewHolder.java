/*
 * Splits a flat list of OBD readiness values into four groups and shows each group in its own form
 * view inside one list item. The constructor looks up the panel and four form views from the item
 * view. setData picks the key set by emission regulation stage and routes each entry by its DID.
 * It then hands every group to its view, including groups that matched nothing.
 */
package com.zendador.cloud.platform.strategy.core.framework.mvp.holder.obdInfo;

import android.view.View;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.config.EmissionRegulation;
import com.zendador.cloud.platform.strategy.core.domain.obdInfo.ValueFormData;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoFormView;
import com.zendador.cloud.platform.strategy.core.widget.obdInfo.DefaultOBDInfoPanelView;

import java.util.ArrayList;
import java.util.List;

public class DefaultOBDInfoReadyStateViewHolder extends DefaultOBDInfoBaseViewHolder {
    /**
     * Shows the entries keyed F401 under STAGE_G6 and 01 otherwise; the inherited formView takes
     * F441 or 41.
     */
    private DefaultOBDInfoFormView clearDtcFormView;
    private DefaultOBDInfoFormView f490FormView;
    private DefaultOBDInfoFormView f491FormView;

    public DefaultOBDInfoReadyStateViewHolder(View itemView) {
        super(itemView);
        this.panelView = (DefaultOBDInfoPanelView) itemView.findViewById(R.id.panel_view);
        this.formView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.driving_cycle_form_view);
        this.clearDtcFormView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.clear_dtc_form_view);
        this.f490FormView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.f490_form_view);
        this.f491FormView = (DefaultOBDInfoFormView) itemView.findViewById(R.id.f491_form_view);

        // Reset is switched off once at construction and is not touched again by setData.
        showReset(false);
    }

    @Override
    public void setData(List<ValueFormData> dataSet) {
        // The lists are rebuilt on every call, so values from an earlier call never carry into
        // this one.
        List<ValueFormData> clearDtcData = new ArrayList<>();
        List<ValueFormData> drivingCycleData = new ArrayList<>();
        List<ValueFormData> f490Data = new ArrayList<>();
        List<ValueFormData> f491Data = new ArrayList<>();
        // China 6 uses "F4xx" DIDs, other stages the plain two-digit PIDs
        if (getStageOfEmissionRegulation() == EmissionRegulation.STAGE_G6) {
            // A null or empty dataSet skips routing, so all four views receive empty lists.
            if (!Check.isEmpty(dataSet)) {
                for (ValueFormData data : dataSet) {
                    // Each entry needs a non-null DID, since a switch on a null String throws
                    // NullPointerException. DIDs outside the four cases have no default branch and
                    // are dropped.
                    switch (data.getDid()) {
                        case "F401":
                            clearDtcData.add(data);
                            break;
                        case "F441":
                            drivingCycleData.add(data);
                            break;
                        case "F490":
                            f490Data.add(data);
                            break;
                        case "F491":
                            f491Data.add(data);
                            break;
                    }
                }
            }
        } else {
            // Same routing as the STAGE_G6 branch, but keyed on the two-digit ids, for example 90
            // instead of F490.
            if (!Check.isEmpty(dataSet)) {
                for (ValueFormData data : dataSet) {
                    switch (data.getDid()) {
                        case "01":
                            clearDtcData.add(data);
                            break;
                        case "41":
                            drivingCycleData.add(data);
                            break;
                        case "90":
                            f490Data.add(data);
                            break;
                        case "91":
                            f491Data.add(data);
                            break;
                    }
                }
            }
        }
        // All four views are set on every call, so a group with no matching entries replaces that
        // view's old content with an empty list.
        clearDtcFormView.setData(clearDtcData);
        formView.setData(drivingCycleData);
        f490FormView.setData(f490Data);
        f491FormView.setData(f491Data);
    }
}
