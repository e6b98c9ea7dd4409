/*
 * Shows parameter items as rows with a parameter switch and, for DIGITAL items, a curve switch,
 * and edits the selected-parameter and selected-curve lists held by the TestTemplateDataModel of
 * the controller looked up under "testTemplateController". The private selectParam and selectCurve
 * keep every selected curve also selected as a parameter: selecting a curve also selects its
 * parameter, and deselecting a parameter also deselects its curve. Both refuse with a toast when
 * the data model's limits are hit. Switch taps, the sid-based public variants, selectAll and
 * template loading all change these lists and then refresh the rows; getTemplateEntity turns the
 * selections back into comma-joined sid strings.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

public class ParameterItemListAdapter extends BaseListAdapter<ParameterItemModel> {
    /**
     * Search text set by updateByKeyword; rows whose display name contains it are highlighted, and
     * setList clears it.
     */
    private String keyword;
    private RmiTestTemplateController testTemplateController;

    private ParameterTemplateItemEntity templateItemEntity;

    private UiHelper uiHelper;

    private OnSelectedListener onSelectedListener;

    public ParameterItemListAdapter(Context context) {
        super(context);
        initData();
    }

    private void initData() {
        // getDataModel asks this controller for its model on every call, so each method sees the
        // controller's current model.
        this.testTemplateController = (RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController");

        this.uiHelper = new UiHelper(getContext());
    }

    private TestTemplateDataModel getDataModel() {
        return testTemplateController.$model();
    }

    /**
     * Returns whether the parameter ends up in the requested state. Selecting an item that is
     * already selected succeeds at once. Selecting is refused with a toast when the data model
     * reports the parameter limit exceeded; otherwise the model is added. Deselecting removes the
     * model and then its curve, so no curve stays selected without its parameter.
     */
    private boolean selectParam(ParameterItemModel model, boolean selected) {
        boolean result = true;

        if(selected) {
            if(getDataModel().getSelectedParamItems().contains(model)) {
                return true;
            }

            if(getDataModel().isExceedMaxParamNum()) {
                String string = getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum());
                uiHelper.showToast(string);

                return false;
            }

            if(!getDataModel().getSelectedParamItems().contains(model)) {
                result = getDataModel().getSelectedParamItems().add(model);
            }
        }else {
            if(getDataModel().getSelectedParamItems().contains(model)) {
                result = getDataModel().getSelectedParamItems().remove(model);
            }

            if(result) {
                result = selectCurve(model, false);
            }
        }

        return result;
    }

    /**
     * Selecting first checks the parameter limit, but only for a model that is not yet a
     * parameter, because adding the curve will also add the parameter. It then checks the curve
     * limit, adds the curve and selects the parameter. The two methods cannot loop:
     * selectParam(true) never calls back, and selectCurve(false) only removes.
     */
    private boolean selectCurve(ParameterItemModel model, boolean selected) {
        boolean result = true;

        if(selected) {
            boolean exists = getDataModel().getSelectedCurveItems().contains(model);
            if(exists) {
                return true;
            }

            if(getDataModel().isExceedMaxParamNum() && !getDataModel().getSelectedParamItems().contains(model)) {
                String string = getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum());
                uiHelper.showToast(string);

                return false;
            }

            if(getDataModel().isExceedMaxCurveNum()) {
                String string = getContext().getString(R.string.paramter_curve_max_num_tip, getDataModel().getMaxCurveNum());
                uiHelper.showToast(string);

                return false;
            }

            if(!getDataModel().getSelectedCurveItems().contains(model)) {
                result = getDataModel().getSelectedCurveItems().add(model);
            }

            if(result) {
                result = selectParam(model, true);
            }
        }else {
            if(getDataModel().getSelectedCurveItems().contains(model)) {
                result = getDataModel().getSelectedCurveItems().remove(model);
            }
        }

        return result;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_info, null);
        }

        // A new holder is built on each bind; its constructor detaches the listeners left over
        // from the item this recycled row showed before.
        ViewHolder holder = new ViewHolder(convertView);
        ParameterItemModel itemModel = getItem(position);
        String itemName = itemModel.getDisplayName();
        // The highlight applies only when the keyword is non-empty and appears in the display
        // name.
        if(!TextUtils.isEmpty(keyword) && itemName.contains(keyword)) {
            convertView.setBackgroundColor(Color.parseColor("#04AEFD"));
        }else {
            convertView.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }

        if(itemModel.getItemStyleType() == ItemStyleType.DIGITAL) {
            boolean selected = getDataModel().getSelectedCurveItems().contains(itemModel);

            holder.curveSwitchView.setVisibility(View.VISIBLE);
            holder.curveSwitchView.setSwitchStatus(selected);
            // The whole list is refreshed because selecting a curve can also switch this row's
            // parameter on. On refusal the switch is forced back off and the listener is not told.
            holder.curveSwitchView.setOnSwitchChangeListener(status -> {
                boolean result = selectCurve(itemModel, status);
                notifyDataSetChanged();

                if(result) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onCurveSelected(itemModel, status);
                    }
                }else {
                    holder.curveSwitchView.setSwitchStatus(false);
                }
            });
        }else {
            // INVISIBLE keeps the switch's space in the row, and resetting the status stops a
            // recycled row from showing an earlier curve state.
            holder.curveSwitchView.setVisibility(View.INVISIBLE);
            holder.curveSwitchView.setSwitchStatus(false);
        }

        holder.parameterNameTextView.setText(itemModel.getDisplayName());

        boolean selected = getDataModel().getSelectedParamItems().contains(itemModel);
        holder.paramSwitchView.setSwitchStatus(selected);
        // Same refresh and rollback as the curve switch; deselecting here can also switch this
        // row's curve off.
        holder.paramSwitchView.setOnSwitchChangeListener(status -> {
            boolean result = selectParam(itemModel, status);
            notifyDataSetChanged();

            if(result) {
                if (onSelectedListener != null) {
                    onSelectedListener.onParamSelected(itemModel, status);
                }
            }else {
                holder.paramSwitchView.setSwitchStatus(false);
            }
        });

        return convertView;
    }

    @Override
    public void setList(List<ParameterItemModel> list) {
        // A new list drops the search, so no highlight carries over from it.
        keyword = null;

        super.setList(list);
    }

    /**
     * Stable partition: matching items come first, then the rest, each group in its previous
     * order, so names A1, B, A2 with keyword A become A1, A2, B. It calls super.setList so the
     * overridden setList does not clear the keyword just stored. An empty or null keyword is only
     * stored, and the list is left unchanged.
     */
    public void updateByKeyword(String keyword) {
        this.keyword = keyword;

        if(!TextUtils.isEmpty(this.keyword)) {
            List<ParameterItemModel> matchedItems = new ArrayList<>();
            List<ParameterItemModel> otherItems = new ArrayList<>();
            List<ParameterItemModel> result = new ArrayList<>();

            for (ParameterItemModel itemModel : getList()) {
                String displayName = itemModel.getDisplayName();
                if (displayName.contains(this.keyword)) {
                    matchedItems.add(itemModel);
                } else {
                    otherItems.add(itemModel);
                }
            }

            result.addAll(matchedItems);
            result.addAll(otherItems);

            super.setList(result);
        }
    }

    /**
     * Looks up the item by sid in the data model's full source, not in the displayed list; a null
     * id becomes -1. Only the first match is changed and refreshed, the selection result is
     * dropped, and an unknown id does nothing.
     */
    public void selectParam(Integer paramId, boolean selected) {
        int paramSid = (paramId != null) ? paramId.intValue() : -1;
        for (ParameterItemModel it : getDataModel().getSource()) {
            if(it.sid.equals(paramSid)) {
                selectParam(it, selected);
                notifyDataSetChanged();
                return;
            }
        }
    }
    /**
     * Curve counterpart of the lookup above, with the same null handling and first-match rule.
     */
    public void selectCurve(Integer paramId, boolean selected) {
        int paramSid = (paramId != null) ? paramId.intValue() : -1;
        for (ParameterItemModel it : getDataModel().getSource()) {
            if(it.sid.equals(paramSid)) {
                selectCurve(it, selected);
                notifyDataSetChanged();
                return;
            }
        }
    }

    private class ViewHolder {
        private TextView parameterNameTextView;
        private SimpleSwitchView curveSwitchView;
        private SimpleSwitchView paramSwitchView;

        public ViewHolder (View view) {
            this.parameterNameTextView = (TextView) parseView(view, R.id.item_parameter_name_textView);
            this.paramSwitchView = (SimpleSwitchView) parseView(view, R.id.item_parameter_param_switchView);
            this.curveSwitchView = (SimpleSwitchView) parseView(view, R.id.item_parameter_curve_switchView);

            // Clearing the listeners before bindView sets the switch status keeps a listener bound
            // to an earlier item off this row while it is updated.
            this.paramSwitchView.setOnSwitchChangeListener(null);
            this.paramSwitchView.setStyleColor(getContext().getResources().getColor(R.color.theme_color_primary));

            this.curveSwitchView.setOnSwitchChangeListener(null);
            this.curveSwitchView.setStyleColor(getContext().getResources().getColor(R.color.theme_color_primary));
        }
    }

    /**
     * Select-all is refused up front when the data model holds more parameter items than the
     * parameter limit. Otherwise each item goes through selectParam, and its individual refusals
     * are ignored. Deselecting all also clears each item's curve. The method returns false only on
     * the up-front refusal.
     */
    public boolean selectAll(boolean selected) {
        if(selected) {
            if(getDataModel().getParameterItems().size() > getDataModel().getMaxParamNum()) {
                String string = getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum());
                uiHelper.showToast(string);

                return false;
            }
        }

        List<ParameterItemModel> items = getDataModel().getParameterItems();
        for (ParameterItemModel it : items) {
            selectParam(it, selected);
        }

        notifyDataSetChanged();

        return true;
    }

    /**
     * A null entity is treated as an empty template. The entity is stored even when a limit check
     * below rejects it; a rejection returns before the selections change or the list refreshes.
     */
    public void setParameterTemplateItemEntity(ParameterTemplateItemEntity entity) {
        if(entity == null) {
            entity = new ParameterTemplateItemEntity();
        }

        this.templateItemEntity = entity;
        if(this.getDataModel() != null) {
            if(entity.getParamIdList().size() > getDataModel().getMaxParamNum()) {
                String string = getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum());
                uiHelper.showToast(string);

                return;
            }

            if(entity.getCurveIdList().size() > getDataModel().getMaxCurveNum()) {
                String string = getContext().getString(R.string.paramter_curve_max_num_tip, getDataModel().getMaxCurveNum());
                uiHelper.showToast(string);

                return;
            }

            // Existing selections are replaced, not merged. The template holds ids as strings, so
            // each sid is compared by its string form: sid 12 matches "12".
            getDataModel().setSelectedTestTemplateName(this.templateItemEntity.templateName);

            getDataModel().getSelectedParamItems().clear();
            getDataModel().getSelectedCurveItems().clear();

            for (ParameterItemModel it : getDataModel().getSource()) {
                String sid = String.valueOf(it.sid);
                if(this.templateItemEntity.getParamIdList().contains(sid)) {
                    getDataModel().getSelectedParamItems().add(it);
                }

                if(this.templateItemEntity.getCurveIdList().contains(sid)) {
                    getDataModel().getSelectedCurveItems().add(it);
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a new entity from the current selections in selection order: sids 3, 7 and 9 give
     * "3,7,9", and an empty selection gives an empty string. A comma follows every element except
     * the last.
     */
    public ParameterTemplateItemEntity getTemplateEntity() {
        ParameterTemplateItemEntity entity = new ParameterTemplateItemEntity();

        entity.paramIds = "";
        for (int i = 0; i < getDataModel().getSelectedParamItems().size(); ++i) {
            entity.paramIds += getDataModel().getSelectedParamItems().get(i).sid;

            if(i < getDataModel().getSelectedParamItems().size() - 1) {
                entity.paramIds += ",";
            }
        }

        entity.curveIds = "";
        for (int i = 0; i < getDataModel().getSelectedCurveItems().size(); ++i) {
            entity.curveIds += getDataModel().getSelectedCurveItems().get(i).sid;

            if(i < getDataModel().getSelectedCurveItems().size() - 1) {
                entity.curveIds += ",";
            }
        }

        return entity;
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * Called only after a switch change the adapter accepted, with the switch's new state.
     */
    public interface OnSelectedListener {
        void onParamSelected(ParameterItemModel paramItem, boolean selected);
        void onCurveSelected(ParameterItemModel paramItem, boolean selected);
    }
}
