/*
 * Shows every parameter of the test template model as a row with a parameter switch and a curve
 * switch, pre-checked from the online template currently selected in the parameter template edit
 * controller. The constructor clears both flags on each parameter, then sets them from the
 * template items that have a matching sid. Rows bind their name and both switches from those
 * flags. The switch callbacks only trigger a full redraw, so this adapter never changes the flags
 * after construction.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter - 在线参数选择
 */
public class DefaultOnlineParameterPreviewAdapter extends RecyclerView.Adapter<DefaultOnlineParameterPreviewAdapter.MyViewHolder> {
    /**
     * Replaced in the constructor by the model's source list; the row count and each bound row
     * both read from it.
     */
    AccessList<ParameterItemModel> allParams = new AccessArrayList<>();

    //当前编辑模板的范畴
    ParameterTemplateCategory category = null;

    public DefaultOnlineParameterPreviewAdapter() {
        // The list comes from the result of copyModel on the test template controller's model, and
        // the loop below writes the flags onto its items.
        TestTemplateDataModel dataModel = ObservableModelAssistant.copyModel(((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model());
        allParams = dataModel.getSource();

        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");

        TemplateEntity templateItemEntity = controller.getDataModel().execute().getCurrentSelectOnlineTemplate();

        // currentCategory 1 maps to DynamicTest and 0 to ParameterTest; any other value leaves
        // category null.
        if (controller.getDataModel().execute().currentCategory == 1) {
            category = ParameterTemplateCategory.DynamicTest;
        } else if (controller.getDataModel().execute().currentCategory == 0) {
            category = ParameterTemplateCategory.ParameterTest;
        }

        //initialized all params inessential attribute.
        List<TemplateEntity.TestTemplateItem> items = templateItemEntity.testTemplateItems;
        // An item list that Check.isEmpty reports empty is swapped for an empty one, so the loop
        // below then only clears every flag.
        if (Check.isEmpty(items))
            items = new ArrayList<TemplateEntity.TestTemplateItem>();

        // Flags are cleared first so that a parameter absent from the template ends unselected.
        // Example: an item with sid 7 and showCurve false gives the parameter with sid 7 name on
        // and curve off.
        for (ParameterItemModel itemModel : allParams) {
            itemModel.setNameSelected(false);
            itemModel.setReportSelected(false);
            for (TemplateEntity.TestTemplateItem item : items) {
                if (item.sid == itemModel.sid.intValue()) {
                    itemModel.setNameSelected(true);
                    itemModel.setReportSelected(item.showCurve);
                }
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_defualt_parameter_info, parent, false);
        // Both callbacks ignore the new state and position and only redraw. Rebinding sets each
        // switch back from the unchanged flags, so a toggle here is reset on the next bind.
        return new MyViewHolder(rootView, new onSelectListener() {
            @Override
            public void onParamSelect(boolean isParamSelect, int position) {
                notifyDataSetChanged();
            }

            @Override
            public void onCurveSelect(boolean isCurveSelect, int position) {
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ParameterItemModel itemModel = allParams.get(position);
        String name = itemModel.getDisplayName();
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        // Style 2 rows hide the curve switch. Visibility is set on both branches because holders
        // are reused for other rows.
        if (itemModel.style == 2) {
            holder.switchViewCurve.setVisibility(View.GONE);
        } else {
            holder.switchViewCurve.setVisibility(View.VISIBLE);
        }
        boolean checkAble = itemModel.isNameSelected();
        boolean checkNeedChart = itemModel.isReportSelected();
        holder.item_parameter_name_textView.setText(name);
        holder.switchViewParam.setSwitchStatus(checkAble);
        holder.switchViewCurve.setSwitchStatus(checkNeedChart);
    }

    @Override
    public int getItemCount() {
        return allParams.size();
    }

    /**
     * 视图管理：ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_parameter_name_textView;
        SimpleSwitchView switchViewParam;
        SimpleSwitchView switchViewCurve;


        /**
         * Each switch forwards its new state with the holder's layout position, read when the
         * switch changes rather than when the holder is built.
         */
        public MyViewHolder(View itemView, final onSelectListener onSelectListener) {
            super(itemView);
            item_parameter_name_textView = (TextView) itemView.findViewById(R.id.item_parameter_name_textView);

            switchViewParam = (SimpleSwitchView) itemView.findViewById(R.id.item_parameter_param_switchView);
            SimpleSwitchView.OnSwitchChangeListener paramListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean isChecked) {
                    onSelectListener.onParamSelect(isChecked, getLayoutPosition());
                }
            };
            switchViewParam.setOnSwitchChangeListener(paramListener);

            switchViewCurve = (SimpleSwitchView) itemView.findViewById(R.id.item_parameter_curve_switchView);
            SimpleSwitchView.OnSwitchChangeListener curveListener = new SimpleSwitchView.OnSwitchChangeListener() {
                @Override
                public void onSwitchChanged(boolean isChecked) {
                    onSelectListener.onCurveSelect(isChecked, getLayoutPosition());

                }
            };
            switchViewCurve.setOnSwitchChangeListener(curveListener);
        }

    }

    /**
     * Callback from a row's switches to the adapter, carrying the switch's new state and the row
     * position.
     */
    interface onSelectListener {
        void onParamSelect(boolean isParamSelect, int position);

        void onCurveSelect(boolean isCurveSelect, int position);
    }
}
