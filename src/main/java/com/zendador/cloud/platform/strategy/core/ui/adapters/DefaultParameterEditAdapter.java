/*
 * Lists every parameter of the test template model as a row with a parameter switch and a curve
 * switch, so the user can edit which parameters and curves the template under edit in the
 * parameter template edit controller includes. The constructor clears all flags, then marks each
 * parameter whose sid appears in the entity's comma-separated paramIds and curveIds. It also
 * counts those ids and checks whether the entity is the default template of its category. Switch
 * callbacks update the flags and two counters against the configured maximums. saveTemplate then
 * writes the flags back as id strings and saves the entity, and also writes it to the default
 * table when it is the default template.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.app.StrategyApplication;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.security.AccessArrayList;
import com.zendador.cloud.platform.strategy.core.business.security.AccessList;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiTestTemplateController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.widget.switchs.SimpleSwitchView;
import com.zendador.cloud.platform.strategy.core.tools.ObservableModelAssistant;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.List;

/**
 * Adapter - 模板参数课件编辑
 */
public class DefaultParameterEditAdapter extends RecyclerView.Adapter<DefaultParameterEditAdapter.MyViewHolder> {
    /**
     * Source list from the copied test template model. The row count, binding, the switch
     * callbacks and saveTemplate all index it by the same position.
     */
    AccessList<ParameterItemModel> allParams = new AccessArrayList<>();

    List<ParameterItemModel> listParams;

    List<ParameterItemModel> listCurves;

    /**
     * 当前编辑的模板是否为默认模板。
     */
    boolean isDefaultTemplate = false;

    //当前编辑模板的范畴
    ParameterTemplateCategory category = null;

    /**
     * Upper limits for selected parameters and selected curves, read once from StrategyConfig when
     * the adapter is built.
     */
    int parameterTestItemMaxNum = StrategyConfig.getInstance().parameterTestItemMaxNum();

    int parameterTestCurveMaxNum = StrategyConfig.getInstance().parameterTestCurveMaxNum();


    /**
     * 当前已选择的参数数量
     */
    int currentParamNum;


    /**
     * 当前已选择的图表数量
     */
    int currentCurveNum;


    /**
     * 按当前编辑的模板标记已选的参数和曲线。
     */
    public DefaultParameterEditAdapter() {

        TestTemplateDataModel dataModel = ObservableModelAssistant.copyModel(((RmiTestTemplateController) ControllerSupportWrapper.getController("testTemplateController")).$model());
        allParams = dataModel.getSource();

        for (ParameterItemModel itemModel : allParams) {
            itemModel.setNameSelected(false);
            itemModel.setReportSelected(false);
        }

        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");

        ParameterTemplateItemEntity templateItemEntity = controller.getDataModel().execute().getEntity();
        ParameterTemplateDefaultTableDao parameterTemplateDefaultTableDao = new ParameterTemplateDefaultTableDao();

        // Category must be set before the default template query, which is made per category. A
        // currentCategory other than 0 or 1 leaves it null.
        if (controller.getDataModel().execute().currentCategory == 1) {
            category = ParameterTemplateCategory.DynamicTest;
        } else if (controller.getDataModel().execute().currentCategory == 0) {
            category = ParameterTemplateCategory.ParameterTest;
        }
        ParameterTemplateItemEntity defaultTemplate = parameterTemplateDefaultTableDao.queryDefaultParameterTemplate(category);
        // Matching is by template name only; when no default exists for the category the flag
        // stays false.
        if (defaultTemplate != null && defaultTemplate.templateName.equals(templateItemEntity.templateName)) {
            isDefaultTemplate = true;
        }

        String paramIds = templateItemEntity.paramIds;
        if (TextUtils.isEmpty(paramIds)) {
            paramIds = "";
        }
        String curveIds = templateItemEntity.curveIds;
        if (TextUtils.isEmpty(curveIds)) {
            curveIds = "";
        }
        // Counts come from the id strings, not from matched parameters, so ids with no matching
        // sid, and repeated ids, still count. Example: "3,7,9" gives 3; String.split drops
        // trailing empty parts, so "3,7," gives 2.
        String[] listOfParams = paramIds.split(",");
        currentParamNum = listOfParams.length;
        String[] listOfCurves = curveIds.split(",");
        currentCurveNum = listOfCurves.length;
        // Splitting an empty string yields one empty element, so without these checks an empty
        // string would count as 1.
        if (TextUtils.isEmpty(paramIds)) {
            currentParamNum = 0;
        }
        if (TextUtils.isEmpty(curveIds)) {
            currentCurveNum = 0;
        }

        // Each id's text is compared exactly with the sid's text, so "07" or " 7" would not match
        // sid 7.
        for (ParameterItemModel itemModel : allParams) {

            for (int i = 0; i < listOfParams.length; i++) {
                if (listOfParams[i].equals(itemModel.sid + "")) {
                    itemModel.setNameSelected(true);
                }
            }

            for (int i = 0; i < listOfCurves.length; i++) {
                if (listOfCurves[i].equals(itemModel.sid + "")) {
                    itemModel.setReportSelected(true);
                }
            }
        }
    }

    /**
     * Rebuilds paramIds and curveIds from the flags, in list order. A comma is placed only
     * between consecutive ids: with 3 selected this gives "a,b,c" with no trailing comma.
     */
    public void saveTemplate() {
        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
        ParameterTemplateItemEntity templateItemEntity = controller.getDataModel().execute().getEntity();

        StringBuilder paramIdSb = new StringBuilder();
        StringBuilder curveIdSb = new StringBuilder();

        //模板不能为空
        for (int i = 0; i < allParams.size(); i++) {
            ParameterItemModel itemModel = allParams.get(i);
            if (itemModel.isNameSelected()) {
                if (paramIdSb.length() > 0) {// 已有参数时，先追加","
                    paramIdSb.append(",");
                }
                paramIdSb.append(itemModel.sid);
            }
            if (itemModel.isReportSelected()) {
                if (curveIdSb.length() > 0) {// 已有图表时，先追加","
                    curveIdSb.append(",");
                }
                curveIdSb.append(itemModel.sid);
            }
        }

        // Both fields are assigned before the emptiness check, so on the early return the entity
        // already holds the rebuilt strings even though nothing has been saved.
        templateItemEntity.curveIds = curveIdSb.toString();
        templateItemEntity.paramIds = paramIdSb.toString();

        // With no parameter selected nothing is saved and only a toast is shown; an empty curve
        // list is allowed.
        if (TextUtils.isEmpty(templateItemEntity.paramIds)) {
            new UiHelper(StrategyApplication.getInstance().getApplicationContext())
                    .showToast(R.string.parameter_template_choose_one);
            return;
        }
        // The entity is saved first. When it is the default template, the same entity is then also
        // written to the default table for its category.
        controller.$model().saveCurrentEntity();
        //如果是默认模板则保存模板的数据到参数模板数据库
        if (isDefaultTemplate) {
            ParameterTemplateDefaultTableDao parameterTemplateDefaultTableDao = new ParameterTemplateDefaultTableDao();
            parameterTemplateDefaultTableDao.saveDefaultParameterTemplate(category, templateItemEntity);
        }
        new UiHelper(StrategyApplication.getInstance().getApplicationContext()).showToast(R.string.paramter_model_saved);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_defualt_parameter_info, parent, false);

        // Both callbacks keep currentParamNum and currentCurveNum in step with the flags and end
        // every path with a full redraw, so a refused switch change is redrawn from its unchanged
        // flag.
        return new MyViewHolder(rootView, new onSelectListener() {
            @Override
            public void onParamSelect(boolean isParamSelect, int position) {
                if (isParamSelect) { //如果被选中

                    if (currentParamNum == parameterTestItemMaxNum) {// 如果当前参数的数量已经达到了最大值，则返回。
                        notifyDataSetChanged();
                        return;
                    }
                    currentParamNum++;
                } else {
                    // Turning a parameter off also clears its curve flag below, so the curve count
                    // drops here as well.
                    currentParamNum--;
                    ParameterItemModel itemModel = allParams.get(position);
                    if (itemModel.isReportSelected()) {
                        currentCurveNum--;
                    }
                }

                // Reachable only when the count was already above the maximum, such as a template
                // loaded with too many ids. Example: max 10, count 12; selecting gives 13, which
                // is clamped to 10 with a toast and leaves the flag unset.
                if (currentParamNum > parameterTestItemMaxNum) {
                    currentParamNum = parameterTestItemMaxNum;
                    new UiHelper(parent.getContext())
                            .showToast(String.format(StrategyApplication.getInstance().getApplicationContext().getString(R.string.paramter_param_max_num_tip), parameterTestItemMaxNum));
                    notifyDataSetChanged();
                    return;
                }
                ParameterItemModel itemModel = allParams.get(position);
                itemModel.setNameSelected(isParamSelect);
                if (!isParamSelect) {
                    itemModel.setReportSelected(false);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCurveSelect(boolean isCurveSelect, int position) {
                //  可以满足在选曲线的同时默认加参数
                if (isCurveSelect) {
                    //如果 图表状态从未选中到选中，而且当前图表数量达到最大值，则返回
                    if (currentCurveNum == parameterTestCurveMaxNum) {
                        notifyDataSetChanged();
                        return;
                    }

                    // Counts are raised before the limit checks below, and each failing check
                    // clamps or rolls back before returning.
                    currentCurveNum++;
                    ParameterItemModel itemModel = allParams.get(position);
                    if (!itemModel.isNameSelected()) {//如果这个图表对应的参数没有选，那么默认选上参数。
                        currentParamNum++;
                    }
                } else {
                    currentCurveNum--;
                }

                // As in the parameter case, this triggers only when the loaded curve count was
                // already above the maximum; the curve flag is then left unset.
                if (currentCurveNum > parameterTestCurveMaxNum) {//如果图表数量超出最大值
                    currentCurveNum = parameterTestCurveMaxNum;
                    new UiHelper(parent.getContext())
                            .showToast(String.format(StrategyApplication.getInstance().getApplicationContext().getString(R.string.paramter_curve_max_num_tip), parameterTestCurveMaxNum));
                    notifyDataSetChanged();
                    return;
                }
                // Example: param max 5 with 5 selected, curves 1 of 3. Selecting a curve on an
                // unselected parameter gives curves 2 and params 6, so params go back to 5, curves
                // back to 1, and the flags stay unchanged.
                if (currentParamNum > parameterTestItemMaxNum) {//如果参数数量超出最大值
                    currentParamNum = parameterTestItemMaxNum;
                    // 曲线未被选上，撤回刚才增加的图表数量
                    currentCurveNum--;
                    new UiHelper(parent.getContext())
                            .showToast(String.format(StrategyApplication.getInstance().getApplicationContext().getString(R.string.paramter_param_max_num_tip), parameterTestItemMaxNum));
                    notifyDataSetChanged();
                    return;
                }

                ParameterItemModel itemModel = allParams.get(position);
                // Selecting a curve also turns its parameter on; turning a curve off leaves the
                // parameter flag as it is.
                if (isCurveSelect) {
                    itemModel.setNameSelected(isCurveSelect);
                }

                itemModel.setReportSelected(isCurveSelect);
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
        // Style 2 rows get no curve switch. Visibility is set on both branches because holders are
        // reused across rows.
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
         * Switches report the holder's layout position at change time, and the callbacks use it to
         * index allParams.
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
