package com.zendador.cloud.platform.strategy.core.framework.mvp.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvania.router.Router;
import com.evvania.router.annotation.RouterParam;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.ParameterTemplateCategory;
import com.zendador.cloud.platform.strategy.core.business.api.domain.TemplateEntity;
import com.zendador.cloud.platform.strategy.core.domain.ParameterTemplateItemEntity;
import com.zendador.cloud.platform.strategy.core.framework.base.DefaultTitleBarFragment;
import com.zendador.cloud.platform.strategy.core.framework.controller.RmiParameterTemplateEditController;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateDataModel;
import com.zendador.cloud.platform.strategy.core.framework.datamodel.ParameterTemplateEditDataModel;
import com.zendador.cloud.platform.strategy.core.framework.mvp.function.IDefaultParameterTemplateFunction;
import com.zendador.cloud.platform.strategy.core.framework.mvp.presenter.DefaultParameterTemplatePresenterImpl;
import com.zendador.cloud.platform.strategy.core.kit.widget.TitleBar;
import com.zendador.cloud.platform.strategy.core.ui.adapters.ParameterTemplateListAdapter;
import com.zendador.nucleus.factory.RequiresPresenter;
import com.zendador.sdk.knife.wrapper.ControllerSupportWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The templates of the router parameter "category" (a ParameterTemplateCategory code): the saved
 * ones, whose row opens the template details, and the platform's, whose row opens their preview
 * and whose button downloads them. A template used on its details screen closes this list too.
 */
@RequiresPresenter(DefaultParameterTemplatePresenterImpl.class)
public class DefaultParameterTemplateFragment extends DefaultTitleBarFragment<DefaultParameterTemplatePresenterImpl, ParameterTemplateDataModel>
        implements IDefaultParameterTemplateFunction.View {

    protected static final int REQUEST_EDIT_TEMPLATE = 1;

    @RouterParam("category")
    protected int categoryCode;

    protected ParameterTemplateCategory category = ParameterTemplateCategory.ParameterTest;
    protected ParameterTemplateListAdapter adapter;

    @Override
    protected void initTitleBar(TitleBar titleBar) {
        super.initTitleBar(titleBar);
        titleBar.setTitle(R.string.parameter_test_action_template_select);
    }

    @Override
    protected int onBindContentLayoutId() {
        return R.layout.fragment_default_parameter_template;
    }

    @Override
    protected void onContentLayoutCreated(View contentView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.parameter_template_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(gainActivity()));
        adapter = new ParameterTemplateListAdapter();
        adapter.setOnParameterTemplateListener(new ParameterTemplateListAdapter.OnParameterTemplateListener() {
            @Override
            public void onTemplateSelected(ParameterTemplateItemEntity item, boolean selected) {
                // The details screen edits and uses the template that the edit controller holds.
                editDataModel().setEntity(item);
                Router.startActivityForResult(DefaultParameterTemplateFragment.this, "detection$parameter_template_edit", REQUEST_EDIT_TEMPLATE);
            }

            @Override
            public void onTemplateChecked(ParameterTemplateItemEntity item, boolean checked) {
                // Rows are checked only in the adapter's edit mode, which this list leaves off.
            }

            @Override
            public void onTemplateDownload(TemplateEntity entity) {
                getPresenter().downloadTemplate(category, entity);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDisplay() {
        Router.inject(gainActivity(), this);
        for (ParameterTemplateCategory value : ParameterTemplateCategory.values()) {
            if (value.getCategory() == categoryCode) {
                category = value;
            }
        }
        adapter.setCategory(category);
        // The details and preview screens read the category from the edit controller.
        editDataModel().currentCategory = category.getCategory();
        getPresenter().loadTemplates(category);
    }

    @Override
    public void showTemplates(List<ParameterTemplateItemEntity> localTemplates, List<TemplateEntity> onlineTemplates) {
        List<Object> templates = new ArrayList<>(localTemplates);
        templates.addAll(onlineTemplates);
        adapter.set(templates);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_TEMPLATE && resultCode == Activity.RESULT_FIRST_USER) {
            gainActivity().finish();
        }
    }

    protected ParameterTemplateEditDataModel editDataModel() {
        RmiParameterTemplateEditController controller = (RmiParameterTemplateEditController) ControllerSupportWrapper.getController("parameterTemplateEditController");
        return controller.$model();
    }
}
