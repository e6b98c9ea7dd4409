/*
 * Shows a searchable list of test parameters in which the user ticks parameters and curves, ticks
 * all of them at once, or applies a saved template. User actions start in the inner ViewHolder's
 * listeners, which update local UI state first and then hand off to the panel, and the panel
 * forwards them to the presenter. Presenter-driven calls go the other way: selectParameter,
 * selectCurve, selectAll and selectTemplate update the list adapter first and then notify the
 * presenter. The ViewHolder's hasTemplateName flag is shared by every handler, so any manual
 * search or tick clears the shown template name. showParameterItems ends loading and, outside
 * remote mode, looks up the default template by the category set through setCategory, so that
 * category needs to be set before items arrive.
 */
package com.zendador.cloud.platform.strategy.core.widget.test;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendador.cloud.platform.sdk.carbox.protocol.domain.dynamic.DynamicInfoEntity;
import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.bridge.RemoteAgency;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.config.StrategyConfig;
import com.zendador.cloud.platform.strategy.core.dao.ParameterTemplateDefaultTableDao;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.domain.model.ParameterItemModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.TestTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.event.TestTemplateParameterEvent;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultTestTemplateParameterFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultTestTemplateParameterPresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.base.UiHelper;
import com.zendador.cloud.platform.strategy.core.kit.base.view.BaseFrameLayout;
import com.zendador.cloud.platform.strategy.core.kit.widget.SimpleLoadingView;
import com.zendador.cloud.platform.strategy.core.kit.widget.search.SearchView;
import com.zendador.cloud.platform.strategy.core.widget.test.adapters.ParameterItemListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;

import java.util.List;

@RequiresPresenter(DefaultTestTemplateParameterPresenterImpl.class)
public class TestTemplateParameterPanel extends BaseFrameLayout<DefaultTestTemplateParameterPresenterImpl>
        implements IDefaultTestTemplateParameterFunction.View {

    private ViewHolder viewHolder;
    /**
     * Lookup key for loadDefaultTemplate; it stays null until setCategory is called.
     */
    private ParameterTemplateCategory category;

    public TestTemplateParameterPanel(Context context) {
        super(context);
        initView(context);
    }

    public TestTemplateParameterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    //<editor-fold  desc="get..set... 访问器">

    public ParameterTemplateCategory getCategory() {
        return category;
    }

    public void setCategory(ParameterTemplateCategory category) {
        this.category = category;
    }

    //</editor-fold>

    private void initView(Context context) {
        // Attaching to this panel makes the layout's views children of the panel, so the
        // ViewHolder below can find them by id from this.
        LayoutInflater.from(context).inflate(R.layout.widget_test_template_parameter_panel, this, true);
        // This must follow the inflate, because the ViewHolder constructor looks up child views
        // and wires their listeners.
        viewHolder = new ViewHolder(this);
        // By the time this runs, the ViewHolder's own click handler has already cleared the
        // template name and filtered the adapter with the same trimmed keyword.
        viewHolder.setOnSearchClickListener(v -> {
            String keyword = viewHolder.searchView.getText().toString().trim();
            getPresenter().search(keyword);
        });
        // This is reached only when the configuration allows select-all, because the ViewHolder's
        // wrapper forwards nothing otherwise.
        viewHolder.setOnCheckAllCheckedChangeListener((buttonView, isChecked) ->
                TestTemplateParameterPanel.this.selectAll(isChecked));
        // These ticks are reported by the adapter itself, so they go straight to the presenter and
        // do not call back into the adapter as selectParameter and selectCurve do.
        viewHolder.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
            @Override
            public void onParamSelected(ParameterItemModel itemModel, boolean selected) {
                getPresenter().selectParameter(itemModel.sid, selected);
            }

            @Override
            public void onCurveSelected(ParameterItemModel itemModel, boolean selected) {
                getPresenter().selectCurve(itemModel.sid, selected);
            }
        });
    }

    @Override
    public void loadDefaultTemplate() {
        // When no default is stored for the category, nothing is posted and the list keeps its
        // current ticks.
        ParameterTemplateDefaultTableDao tableDao = new ParameterTemplateDefaultTableDao();
        ParameterTemplateItemEntity entity = tableDao.queryDefaultParameterTemplate(getCategory());
        if (entity != null) {
            TestTemplateParameterEvent.selectTemplate().post(entity);
        }
    }

    //<editor-fold  desc="Parameter 请求加载数据流">

    @Override
    public void listParameters() {
        getPresenter().listParameters();
    }

    //</editor-fold>

    //<editor-fold  desc="Parameter 过滤数据流">

    @Override
    public void filtrateParameters(DynamicInfoEntity infoEntity) {
        getPresenter().filtrateParameters(infoEntity);
    }

    //</editor-fold>

    //<editor-fold  desc="Parameter 搜索动作">

    @Override
    public void search(String keyword) {
        // This only fills the search field; the list is filtered later, when the search click
        // handler reads this text.
        viewHolder.searchView.setText(keyword);
    }

    //</editor-fold>

    //<editor-fold  desc="Parameter 选中数据流">

    @Override
    public void selectParameter(Integer sid, Boolean selected) {
        // A null selected counts as false.
        boolean isSelected = (selected == Boolean.TRUE);
        // The adapter is updated before the presenter is told, so the list already shows the
        // change when the presenter reacts.
        onSelectedParameter(sid, isSelected);
        getPresenter().selectParameter(sid, isSelected);
    }

    //</editor-fold>

    public void onSelectedParameter(Integer sid, boolean isSelected){
        // This changes only the adapter's tick and does not notify the presenter.
        viewHolder.getItemListAdapter().selectParam(sid, isSelected);
    }

    //<editor-fold  desc="Curve 选中图形">

    @Override
    public void selectCurve(Integer sid, Boolean selected) {
        boolean isSelected = (selected == Boolean.TRUE);
        onSelectedCurve(sid, isSelected);
        getPresenter().selectCurve(sid, isSelected);
    }

    //</editor-fold>

    public void onSelectedCurve(Integer sid, boolean isSelected){
        viewHolder.getItemListAdapter().selectCurve(sid, isSelected);
    }

    //<editor-fold  desc="Parameter 选中所有参数">

    @Override
    public void selectAll(Boolean selected) {
        boolean isSelected = (selected == Boolean.TRUE);
        // The adapter's selectAll reports whether it accepted the change, and the presenter hears
        // about it only in that case.
        if(onSelectedAll(isSelected)){
            getPresenter().selectAll(isSelected);
        }else{
            // The adapter refused the change, so the box is put back. The panel listener is
            // detached meanwhile, so selectAll does not run again with the opposite value.
            viewHolder.setOnCheckAllCheckedChangeListener(null);
            viewHolder.checkBoxAll.setChecked(!isSelected);
            viewHolder.setOnCheckAllCheckedChangeListener((buttonView, isChecked) ->
                    TestTemplateParameterPanel.this.selectAll(isChecked));
        }
    }

    //</editor-fold>

    public boolean onSelectedAll(boolean isSelected){
        return viewHolder.getItemListAdapter().selectAll(isSelected);
    }

    //<editor-fold  desc="Parameter 选中模板数据">

    @Override
    public void selectTemplate(ParameterTemplateItemEntity templateItemEntity) {
        // The entity must be non-null because its fields are read directly.
        String templateName = templateItemEntity.templateName;
        String paramIds = templateItemEntity.paramIds;
        String curveIds = templateItemEntity.curveIds;

        // A non-empty name sets hasTemplateName, so the next manual search or tick clears this tip
        // again.
        viewHolder.setParameterTemplateName(templateName);
        viewHolder.getItemListAdapter().setParameterTemplateItemEntity(templateItemEntity);

        getPresenter().selectTemplate(templateName, paramIds, curveIds);
    }

    //</editor-fold>

    //<editor-fold  desc="Parameter 显示参数集">

    @Override
    public void showParameterItems(List<ParameterItemModel> itemModels) {
        viewHolder.cancelLoading();
        // The name is cleared because a fresh list no longer reflects any earlier template.
        viewHolder.setParameterTemplateName(null);
        viewHolder.getItemListAdapter().setList(itemModels);

        // In remote mode the stored default template is skipped, and the list stays as the
        // presenter delivered it.
        if (!RemoteAgency.getInstance().isRemoteMode()) {
            loadDefaultTemplate();
        }
    }

    @Override
    public void showTestTemplateName(String templateName) {
        viewHolder.setParameterTemplateName(templateName);
    }

    //</editor-fold>

    //<editor-fold  desc="Parameter 创建参数模板数据">

    public void createParameterTemplate(ParameterTemplateCategory category) {
        ParameterItemListAdapter itemListAdapter = viewHolder.getItemListAdapter();
        // The adapter builds the entity from its current ticks. The category comes from the
        // argument, not from the category field.
        ParameterTemplateItemEntity entity = itemListAdapter.getTemplateEntity();
        getPresenter().addParameterTemplate(category, entity);
    }

    //</editor-fold>

    public void setSearchEnabled(boolean enable){
        viewHolder.setSearchEnabled(enable);
    }

    //<editor-fold  desc="View相关无意义代码区域">

    @Override
    @Nullable
    public UiHelper getUiHelper() {
        // Each call returns a new UiHelper bound to the panel's context.
        return new UiHelper(getContext());
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onUpdateDataModel(TestTemplateDataModel dataModel) {

    }

    @Override
    public void onChangedDataModel(TestTemplateDataModel dataModel) {

    }

    //</editor-fold>

    static class ViewHolder {

        LinearLayout layoutSearch;
        SearchView searchView;
        TestTemplateTipsView testTemplateTipsView;
        LinearLayout layoutSelectAll;
        CheckBox checkBoxAll;
        ListView parameterListView;
        LinearLayout simpleLoadingLayout;
        SimpleLoadingView simpleLoadingView;

        /**
         * True while the tip view shows a name; every manual search or tick checks it and clears
         * the name.
         */
        private boolean hasTemplateName = false;
        private ParameterItemListAdapter itemListAdapter;
        private SearchView.OnSearchClickListener onSearchClickListener;
        /**
         * Outer select-all listener, which may be null; the wrapper checks for null, so the panel
         * can detach it briefly without touching the CheckBox.
         */
        private CompoundButton.OnCheckedChangeListener onCheckAllCheckedChangeListener;
        private ParameterItemListAdapter.OnSelectedListener onSelectedListener;

        public ViewHolder(View rootView) {

            layoutSearch = (LinearLayout) rootView.findViewById(R.id.parameter_test_layout_search);
            searchView = (SearchView) rootView.findViewById(R.id.parameter_test_search);
            testTemplateTipsView = (TestTemplateTipsView) rootView.findViewById(R.id.parameter_test_template_tips);
            layoutSelectAll = (LinearLayout) rootView.findViewById(R.id.parameter_test_layout_select_all);
            checkBoxAll = (CheckBox) rootView.findViewById(R.id.parameter_test_check_box_all);
            parameterListView = (ListView) rootView.findViewById(R.id.parameter_list_view);
            simpleLoadingLayout = (LinearLayout) rootView.findViewById(R.id.simple_loading_layout);
            simpleLoadingView = (SimpleLoadingView) rootView.findViewById(R.id.simple_loading_view);

            initViewData(rootView.getContext());
        }

        private void initViewData(Context context) {
            // The spinner runs from construction until cancelLoading is called from
            // showParameterItems.
            simpleLoadingView.start();

            // Read once here and captured by the listeners below, so a later change to the
            // configuration does not reach this view.
            final boolean isCanSelectAllParameters = StrategyConfig.getInstance().parameterTestCanSelectAll();

            if (isCanSelectAllParameters) {
                checkBoxAll.setVisibility(View.VISIBLE);
            } else {
                checkBoxAll.setVisibility(View.GONE);
            }

            // This wrapper is the CheckBox's real listener. It always clears the template name,
            // and forwards to the outer listener only when select-all is allowed.
            final CompoundButton.OnCheckedChangeListener onCheckBoxAllCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (hasTemplateName) {
                        setParameterTemplateName(null);
                    }

                    if (onCheckAllCheckedChangeListener != null && isCanSelectAllParameters) {
                        onCheckAllCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            };

            itemListAdapter = new ParameterItemListAdapter(context);
            parameterListView.setAdapter(itemListAdapter);
            itemListAdapter.setOnSelectedListener(new ParameterItemListAdapter.OnSelectedListener() {
                @Override
                public void onParamSelected(ParameterItemModel itemModel, boolean selected) {
                    if (hasTemplateName) {
                        setParameterTemplateName(null);
                    }

                    // Unticking one item while the all-box is checked unticks the box silently.
                    // For example, with 10 items all ticked, unticking one leaves 9 ticked and the
                    // box clear; with the wrapper attached, a select-all of false would also
                    // untick those 9.
                    if (isCanSelectAllParameters && checkBoxAll.isChecked() && !selected) {
                        checkBoxAll.setOnCheckedChangeListener(null);
                        checkBoxAll.setChecked(false);
                        checkBoxAll.setOnCheckedChangeListener(onCheckBoxAllCheckedChangeListener);
                    }

                    if (onSelectedListener != null) {
                        onSelectedListener.onParamSelected(itemModel, selected);
                    }
                }

                @Override
                public void onCurveSelected(ParameterItemModel itemModel, boolean selected) {
                    if (hasTemplateName) {
                        setParameterTemplateName(null);
                    }

                    if (onSelectedListener != null) {
                        onSelectedListener.onCurveSelected(itemModel, selected);
                    }
                }
            });

            // The adapter is filtered locally before the outer listener runs, so the presenter
            // sees the list already narrowed.
            searchView.setOnSearchClickListener(v -> {
                if (hasTemplateName) {
                    setParameterTemplateName(null);
                }

                String keyword = searchView.getText().toString().trim();
                itemListAdapter.updateByKeyword(keyword);

                if (onSearchClickListener != null) {
                    onSearchClickListener.onSearchClick(v);
                }
            });

            // When select-all is not allowed, the hidden box gets no listener at all.
            if (isCanSelectAllParameters) {
                checkBoxAll.setOnCheckedChangeListener(onCheckBoxAllCheckedChangeListener);
            }

            // The adapter starts with no template applied.
            itemListAdapter.setParameterTemplateItemEntity(null);
        }

        public void cancelLoading() {
            simpleLoadingView.cancel();
            simpleLoadingLayout.setVisibility(View.GONE);
        }

        public void setParameterTemplateName(String templateName) {
            // The flag follows whether Check.isEmpty accepts the name, and the name is passed to
            // the tip view in both cases.
            if (Check.isEmpty(templateName)) {
                hasTemplateName = false;
            } else {
                hasTemplateName = true;
            }
            testTemplateTipsView.setTemplateName(templateName);
        }

        public ParameterItemListAdapter getItemListAdapter() {
            return itemListAdapter;
        }

        public boolean isHasTemplateName() {
            return hasTemplateName;
        }

        public void setOnSearchClickListener(SearchView.OnSearchClickListener onSearchClickListener) {
            this.onSearchClickListener = onSearchClickListener;
        }

        public void setOnCheckAllCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckAllCheckedChangeListener) {
            this.onCheckAllCheckedChangeListener = onCheckAllCheckedChangeListener;
        }

        public void setOnSelectedListener(ParameterItemListAdapter.OnSelectedListener onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
        }

        public void setSearchEnabled(boolean enable){
            // GONE frees the row's space, so the list moves up when search is off.
            layoutSearch.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

}
