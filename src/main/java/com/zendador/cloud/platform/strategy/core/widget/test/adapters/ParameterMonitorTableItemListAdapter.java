/*
 * Binds parameter rows that show a name, a value and, for DIGITAL items only, a checkbox that adds
 * the item to or removes it from the selected-curve list kept in the test template controller's
 * model. setList reorders incoming items so already-selected curves come first. Checkbox toggles
 * go through selectCurve, which enforces the model's parameter and curve limits and shows a toast
 * on refusal, and only a successful change is reported to the optional OnSelectedListener.
 * updateByKeyword highlights matching rows, and setParameterMonitor switches the value column to
 * values looked up by sid; both redraw the list.
 */
package com.zendador.cloud.platform.strategy.core.widget.test.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evvania.base.widget.BaseListAdapter;
import com.zendador.cloud.platform.sdk.carbox.protocol.config.ItemStyleType;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterMonitorDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 参数监控表格列表
 */
public class ParameterMonitorTableItemListAdapter extends BaseListAdapter<ParameterItemModel> {
    /**
     * Set in initData; getDataModel reads its model on every call, so the adapter keeps no
     * selection state of its own.
     */
    private RmiTestTemplateController testTemplateController;
    /**
     * Optional; while null, each row shows the item's own value.
     */
    private ParameterMonitorDataModel parameterMonitor;
    private UiHelper uiHelper;
    /**
     * Highlight keyword; null or empty turns highlighting off, and setList resets it to null.
     */
    private String keyword;

    public ParameterMonitorTableItemListAdapter(Context context) {
        super(context);
        // Must run here, because getDataModel dereferences testTemplateController, which is null
        // until initData assigns it.
        this.initData();
    }

    /**
     * Optional; left null, successful toggles are simply not reported.
     */
    private OnSelectedListener onSelectedListener;

    private void initData() {
        testTemplateController = ControllerSupportWrapper.getController("testTemplateController");
        uiHelper= new UiHelper(getContext());
    }

    private TestTemplateDataModel getDataModel() {
        return testTemplateController.$model();
    }

    /**
     * Returns whether the requested state holds afterwards. Selecting checks in order: already a
     * curve gives true; parameter limit reached and item not among selected parameters gives toast
     * and false; curve limit reached gives toast and false; otherwise the item is added. An item
     * already counted as a selected parameter skips the parameter limit, but can still fail on the
     * curve limit. Deselecting removes the item if present and otherwise reports success.
     */
    private boolean selectCurve(ParameterItemModel item, boolean isSelect) {
        if (isSelect) {
            //如果已经添加过曲线，再次添加直接返回成功
            if (getDataModel().getSelectedCurveItems().contains(item)) {
                return true;
            }
            //如果参数已经添加满了，且不是已经选中的参数添加失败
            if (getDataModel().isExceedMaxParamNum()
                    && !getDataModel().getSelectedParamItems().contains(item)) {
                uiHelper.showToast(getContext().getString(R.string.paramter_param_max_num_tip, getDataModel().getMaxParamNum()));
                return false;
            }
            //如果曲线已经添加满了，添加失败
            if (getDataModel().isExceedMaxCurveNum()) {
                uiHelper.showToast(getContext().getString(R.string.paramter_curve_max_num_tip, getDataModel().getMaxCurveNum()));
                return false;
            }
            if (!getDataModel().getSelectedCurveItems().contains(item)) {
                return getDataModel().getSelectedCurveItems().add(item);
            } else {
                //已经存在于选中的列表中
                return true;
            }
        } else {
            if (getDataModel().getSelectedCurveItems().contains(item)) {
                return getDataModel().getSelectedCurveItems().remove(item);
            } else {
                //已经不存在于选中的列表中
                return true;
            }
        }
    }

    @SuppressWarnings("all")
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.item_defualt_parameter_monitor_table_row, null);
        }
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, so child views are looked up
        // only once per row.
        if (convertView.getTag() == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ParameterItemModel item = getItem(position);
	    // Case-sensitive substring match on name, not on the display name: keyword "RPM"
	    // highlights "Engine RPM" but not "engine rpm".
	    if(!TextUtils.isEmpty(keyword) && item.name.contains(keyword)){ // 匹配中的Item高亮显示
		    convertView.setBackgroundColor(Color.parseColor("#04AEFD"));
        }else{
		    convertView.setBackgroundColor(Color.parseColor("#FBFBFB"));
        }
        String sid = String.valueOf(item.sid);
        // Cleared first so that setChecked on a recycled row cannot fire the listener of the item
        // the row showed before and toggle that item's curve.
        holder.curveCheckBox.setOnCheckedChangeListener(null);
        if (item.getItemStyleType() == ItemStyleType.DIGITAL) {
            //根据当前选中的曲线列表和显示的数据对曲线开启状态
            boolean isSelect = getDataModel().getSelectedCurveItems().contains(item);
            holder.curveCheckBox.setVisibility(View.VISIBLE);
            holder.curveCheckBox.setEnabled(true);
            holder.curveCheckBox.setChecked(isSelect);
            // The lambda captures this row's item and holder, so it acts on the item currently
            // bound.
            holder.curveCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                boolean result = selectCurve(item, isChecked);
                notifyDataSetChanged();
                if (result) {
                    if (onSelectedListener != null) {
                        onSelectedListener.onCurveSelected(item, isChecked);
                    }
                } else {
                    // Unchecking fires this listener again with false; the item is not in the
                    // list, so selectCurve returns true and the listener is told of a deselection.
                    holder.curveCheckBox.setChecked(false);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so columns stay aligned for
            // non-DIGITAL rows.
            holder.curveCheckBox.setVisibility(View.INVISIBLE);
            holder.curveCheckBox.setEnabled(false);
            holder.curveCheckBox.setChecked(false);
        }
        holder.parameterNameTextView.setText(item.getDisplayName());
        // Starts as the item's own value; a monitor lookup by sid replaces it, and if that lookup
        // throws, the item's value stays.
        String value = item.value;
        if (parameterMonitor != null) {
            try {
                value = parameterMonitor.getDefaultValueBySid(item.sid);
            } catch (Exception error) {
                //ignore
            }
        }
        // Values judged empty by Check.isEmpty show the placeholder string instead of a blank
        // cell.
        if (Check.isEmpty(value)) {
            holder.parameterValueTextView.setText(R.string.parameter_monitor_label_value_default);
        } else {
            holder.parameterValueTextView.setText(value);
        }

        return convertView;
    }

    @Override
    public void setList(List<ParameterItemModel> list) {
	    keyword = null;
        List<ParameterItemModel> sourceList = new ArrayList<>();
        List<ParameterItemModel> selectedItemList = new ArrayList<>();
        List<ParameterItemModel> noSelectedItemList = new ArrayList<>();
        // Stable split: selected curves first, each group in input order. Input [A, B, C] with
        // only C selected becomes [C, A, B].
        for (ParameterItemModel item : list) {
            if (getDataModel().getSelectedCurveItems().contains(item)) {
                selectedItemList.add(item);
            } else {
                noSelectedItemList.add(item);
            }
        }
        sourceList.addAll(selectedItemList);
        sourceList.addAll(noSelectedItemList);
        super.setList(sourceList);
    }

    private class ViewHolder {
        private CheckBox curveCheckBox;
        private TextView parameterNameTextView;
        private TextView parameterValueTextView;

        @SuppressWarnings("all")
        public ViewHolder(View view) {
            parameterNameTextView = parseView(view, R.id.item_parameter_name_textView);
            curveCheckBox = parseView(view, R.id.item_parameter_curve_checkBox);
            parameterValueTextView = parseView(view, R.id.item_parameter_value_textView);
            // Starts disabled; bindView enables it only for DIGITAL items.
            curveCheckBox.setEnabled(false);
        }
    }

	/**
     * 根据关键字高亮匹配的参数
     * @param keyword
     */
    public void updateByKeyword(String keyword){
        // Rows are recoloured on the redraw that follows.
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void setParameterMonitor(ParameterMonitorDataModel parameterMonitor) {
        this.parameterMonitor = parameterMonitor;
        notifyDataSetChanged();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * 曲线选中接口
     */
    public interface OnSelectedListener {
        /**
         * isChecked is the requested state, reported only after selectCurve succeeded.
         */
        void onCurveSelected(ParameterItemModel itemModel, boolean isChecked);
    }
}
